package app.support

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.core2.PostInsertionAdapter
import app.core2.ReadFactory
import com.google.android.gms.internal.cast.zza
import java.io.ByteArrayOutputStream
import java.io.IOException

class ViewModelHolder : u3.a_2, com.google.android.gms.common.api.internal.s_2, x8.o_2 {

    @JvmField
    val store: Any?

    @JvmField
    val factory: Any?

    @JvmField
    val creationExtras: Any?

    constructor(store: Any?, factory: Any?, creationExtras: Any?) {
        this.store = store
        this.factory = factory
        this.creationExtras = creationExtras
    }

    // Mode 6 holds the little-endian write buffers; any other mode holds the lists used by insertSorted.
    constructor(mode: Int) {
        if (mode != 6) {
            store = ArrayList<String>()
            factory = ArrayList<Double>()
            creationExtras = ArrayList<Double>()
        } else {
            store = ByteArray(2)
            factory = ByteArray(4)
            creationExtras = ByteArray(8)
        }
    }

    constructor(db: r1.g0_2) {
        store = db
        factory = PostInsertionAdapter(this, db, 20)
        creationExtras = ReadFactory(this, db, 5)
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: g1.c_2) {
        this.store = store
        this.factory = factory
        this.creationExtras = defaultCreationExtras
    }

    constructor(store: ViewModelStore, factory: androidx.fragment.app.y0) :
            this(store, factory, g1.a_2.b)

    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else run {
            // When the owner offers no factory, one lazily created instance is shared by all such
            // holders.
            if (androidx.lifecycle.q1_2.a == null) {
                androidx.lifecycle.q1_2.a = androidx.lifecycle.q1_2()
            }
            androidx.lifecycle.q1_2.a!!
        },
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else g1.a_2.b
    )

    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else g1.a_2.b
    )

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getOrCreate(modelClass: Class<T>, key: String): T {
        val viewModel = (store as ViewModelStore).run {
            val existing = a[key] as ViewModel?
            if (modelClass.isInstance(existing)) {
                (factory as? androidx.lifecycle.d1_2)
                    ?.let { saveable ->
                        val lifecycle = saveable.d
                        if (lifecycle != null) {
                            // existing cannot be null here, because isInstance is false for null.
                            g2.a0_2.c(existing!!, saveable.e!!, lifecycle)
                        }
                    }
                return@run existing as T
            }
            // The extras are copied from creationExtras with the key added, so the stored extras
            // are left unchanged.
            val extras = g1.f_2(creationExtras as g1.c_2).apply {
                b(vc.a_2.e, key)
            }
            // A factory that only implements the one-argument create throws AbstractMethodError
            // here, so it is called again without the extras.
            val created = try {
                (factory as ViewModelProvider.Factory).create(modelClass, extras)
            } catch (e: AbstractMethodError) {
                (factory as ViewModelProvider.Factory).create(modelClass)
            }
            // Replacing an entry releases the view model stored before it.
            val prev = a.put(key, created) as ViewModel?
            prev?.b()
            return@run created
        }
        return viewModel
    }

    fun <T : ViewModel> get(modelClass: Class<T>): T {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Every call with the same class on the same store returns one shared instance under this
        // key.
        return getOrCreate(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    fun runTransaction() {
        val db = store as r1.g0_2
        db.b()
        val statementPool = creationExtras as k.d_2
        // The statement is taken from the pool before db.c() is called.
        val statement = statementPool.c()
        db.c()
        try {
            statement.H()
            // This is reached only if statement.H() did not throw.
            db.r()
        } finally {
            // The finally block always runs db.f() and returns the statement to the pool, even on
            // failure.
            db.f()
            statementPool.p(statement)
        }
    }

    override fun accept(client: Any?, result: Any?) {
        val device = store as i6.e0_2
        val namespace = factory as String
        val callback = creationExtras as i6.g_2?
        val gmsClient: com.google.android.gms.common.internal.f_2 = client as o6.w_2
        val task = result as p7.j_2
        t8.l0_2.A(device.y != 1, "Not active connection")
        val service: zza = gmsClient.getService() as o6.f_2
        val parcel = service.zza()
        parcel.writeString(namespace)
        service.zzd(12, parcel)
        // The second request also carries the namespace and is only sent when a callback is set.
        if (callback != null) {
            val callbackService: zza = gmsClient.getService() as o6.f_2
            val callbackParcel = callbackService.zza()
            callbackParcel.writeString(namespace)
            callbackService.zzd(11, callbackParcel)
        }
        // The task is completed only after every request has been sent. If an earlier step throws,
        // the task is never completed.
        task.b(null)
    }

    companion object {
        /** Writes [value] into the first eight bytes of [bytes], least significant byte first. */
        @JvmStatic
        fun encodeLong(value: Long, bytes: ByteArray) {
            // 7 * 8 is evaluated before ushr, so each byte takes the next 8 bits. For 0x0102L,
            // bytes[0] = 0x02, bytes[1] = 0x01 and the rest are 0. The array needs at least eight
            // elements.
            bytes[7] = (value ushr 7 * 8).toByte()
            bytes[6] = (value ushr 6 * 8).toByte()
            bytes[5] = (value ushr 5 * 8).toByte()
            bytes[4] = (value ushr 4 * 8).toByte()
            bytes[3] = (value ushr 3 * 8).toByte()
            bytes[2] = (value ushr 2 * 8).toByte()
            bytes[1] = (value ushr 1 * 8).toByte()
            bytes[0] = (value and 0xFFL).toByte()
        }
    }

    // Writes the low 16 bits of value, least significant byte first.
    @Throws(IOException::class)
    fun writeShort(stream: ByteArrayOutputStream, value: Int) {
        // Each width reuses one buffer from the mode 6 constructor, so the bytes from the previous
        // call are overwritten. Any other mode fails on this cast.
        val buf = this.store as ByteArray
        buf[1] = ((value shr (8*1)) and 0xFF).toByte()
        buf[0] = ((value shr (8*0)) and 0xFF).toByte()
        stream.write(buf)
    }

    @Throws(IOException::class)
    fun writeLong(stream: ByteArrayOutputStream, value: Long) {
        val buf = this.creationExtras as ByteArray
        encodeLong(value, buf)
        stream.write(buf)
    }

    // Writes value as four bytes, least significant byte first.
    @Throws(IOException::class)
    fun writeInt(stream: ByteArrayOutputStream, value: Int) {
        // For 0x12345678 the stream receives 78 56 34 12.
        val buf = this.factory as ByteArray
        buf[3] = ((value shr (8*3)) and 0xFF).toByte()
        buf[2] = ((value shr (8*2)) and 0xFF).toByte()
        buf[1] = ((value shr (8*1)) and 0xFF).toByte()
        buf[0] = ((value shr (8*0)) and 0xFF).toByte()
        stream.write(buf)
    }

    // Keeps the three parallel lists ordered by the primary key, then by the secondary key.
    @Suppress("UNCHECKED_CAST")
    fun insertSorted(value: String, primary: Double, secondary: Double) {
        val values = store as MutableList<String>
        val secondaryKeys = factory as MutableList<Double>
        val primaryKeys = creationExtras as MutableList<Double>
        // Ties keep insertion order: an entry goes before the first one with a larger primary key,
        // or an equal primary and larger secondary key. Inserting (b, 1.0, 2.0) into [(a, 1.0,
        // 2.0), (c, 1.0, 3.0)] lands at index 1. The secondary keys live in factory and the
        // primary keys in creationExtras.
        var idx = values.indices.firstOrNull { i ->
            val right = primaryKeys[i]
            val left = secondaryKeys[i]
            primary < right || right == primary && secondary < left
        } ?: values.size
        values.add(idx, value)
        primaryKeys.add(idx, primary)
        secondaryKeys.add(idx, secondary)
    }

    override fun i(resource: k3.e0_2, options: i3.m_2): k3.e0_2? {
        // Bitmap drawables are wrapped and passed to factory. t3.c_2 passes the original resource
        // to creationExtras. Anything else yields null.
        val drawable = resource.get() as Drawable?
        return when (drawable) {
            is BitmapDrawable ->
                (factory as u3.a_2)
                    .i(r3.d_2.e(drawable.bitmap, store as l3.d_2), options)
            is t3.c_2 ->
                (creationExtras as u3.a_2).i(resource, options)
            else -> null
        }
    }

    override fun zza_3(): Any {
        return t8.j_2(
            ((store as x8.o_2) as t8.q1_2).a(),
            (factory as x8.o_2).zza_3() as t8.h0_2,
            (creationExtras as x8.o_2).zza_3() as t8.b1_2
        )
    }
}
