package app.support

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.core2.PostInsertionAdapter
import app.core2.ReadFactory
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Several roles. Built from a view model store (or its owner) and a factory, it hands out the view
 * models of that store through ViewModelProvider. Built from the database, it is the
 * home_cat_post_join DAO: the database, its insertion adapter and its clearing statement. Built
 * from a mode, it holds the little-endian write buffers (mode 6) or the lists of insertSorted.
 */
class ViewModelHolder {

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

    constructor(db: RoomDatabase) {
        store = db
        factory = PostInsertionAdapter(this, db, 20)
        creationExtras = ReadFactory(this, db, 5)
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) {
        this.store = store
        this.factory = factory
        this.creationExtras = null
    }

    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else ViewModelProvider.NewInstanceFactory()
    )

    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory
    )

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getOrCreate(modelClass: Class<T>, key: String): T {
        // Every call with the same key on the same store returns the one instance stored there.
        return ViewModelProvider(store as ViewModelStore, factory as ViewModelProvider.Factory).get(key, modelClass)
    }

    fun <T : ViewModel> get(modelClass: Class<T>): T {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Every call with the same class on the same store returns one shared instance under this
        // key.
        return getOrCreate(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    fun runTransaction() {
        val db = store as RoomDatabase
        db.assertNotSuspendingTransaction()
        val statementPool = creationExtras as SharedSQLiteStatement
        // The statement is taken from the pool before the transaction begins.
        val statement = statementPool.acquire()
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            // This is reached only if executeUpdateDelete did not throw.
            db.setTransactionSuccessful()
        } finally {
            // The finally block always ends the transaction and returns the statement to the
            // pool, even on failure.
            db.endTransaction()
            statementPool.release(statement)
        }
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
}
