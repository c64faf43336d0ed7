/*
 * One class whose behaviour depends on which constructor built it and on the kind code it stores:
 * it can be a grouped LRU map of pooled values, a locked registry of work tokens, a validated log
 * tag, a byte encrypter keyed by a password, or an adapter for image decoding, billing, remote
 * calls, providers and Gson EnumMap construction. Every role keeps its state only in primary and
 * secondary, so each method casts those fields to the types its constructor stored. A method works
 * only on an instance built for its role; the wrong instance fails with ClassCastException.
 */
package app.support

import android.graphics.Bitmap
import android.os.Handler

import com.android.billingclient.api.SkuDetails
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.internal.cast.zza
import com.google.android.gms.internal.cast.zzc
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.LinkedHashMap

import model.text.BillingResult
import billing.SkuDetailsListener
import app.data.ResultCallback2
import common.Component
import core.CombinedProvider
import core.ProviderValue
import database.RoomDatabase
import decode.ByteSource
import decode.DecodeCallbacks
import encryption.Encrypter
import execution.WorkToken
import imageheader.HeaderParser
import imageheader.HeaderReader
import imaging.ImageResult
import playcore.ipc.Lazy2
import playcore.ipc.Provider
import pool.ArrayPool
import pool.BitmapCallback
import pool.Key
import pool.LinkedEntry
import remote.RemoteClient
import remote.RemoteService
import remote.TaskCallback
import results.ResultHolder
import results.ResultRunnable
import services.ServiceCallback
import tasks.TaskRunnable
import taskutil.TaskSource
import app.core2.PostInsertionAdapter
import workmodel.WorkId
import errors.AppIoException
import util.zip.ZipKeys

class DualPurposeHolder : HeaderReader, DecodeCallbacks, Component, ServiceCallback, RemoteCall<Any, Any>,
        Provider, ObjectConstructor<Any>, SkuDetailsListener, Encrypter {
    /**
     * Role code: 5 means grouped map, 12 means validated log tag, 18 means encrypter; toString
     * only checks for 5.
     */
    var kind:Int = 0
    var primary:Any? = null
    var secondary:Any? = null

    /**
     * Only sets kind; taskId is not stored, and primary and secondary stay null.
     */
    constructor(kind:Int, taskId:Int) {
        this.kind = kind
    }

    /**
     * The first argument goes into secondary and the second into primary, the reverse of the
     * constructor below.
     */
    constructor(primary:Any?, secondary:Any?, kind:Int) {
        this.kind = kind
        this.secondary = primary
        this.primary = secondary
    }

    constructor(kind:Int, primary:Any?, secondary:Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(tag:String?, kind:Int) {
        this.kind = kind
        // Kind 13 keeps the tag unchecked. Any other kind runs initLogTag, which overwrites kind
        // with 12.
        if (kind != 13) {
            initLogTag(tag)
        } else {
            this.primary = tag
        }
    }

    constructor(tag: String?) {
        initLogTag(tag)
    }

    // Validates an Android log tag and stores it as the primary value.
    private fun initLogTag(tag: String?) {
        kind = 12
        if (tag == null) {
            throw NullPointerException("log tag cannot be null")
        }
        // Tags of 23 characters pass; a 24-character tag throws an IllegalArgumentException naming
        // the tag and the limit 23.
        val length = tag.length
        val args = arrayOf(tag, 23)
        if (length > 23) {
            throw IllegalArgumentException(String.format(
                    "tag \"%s\" is longer than the %d character maximum", *args))
        }
        this.primary = tag
        this.secondary = null
    }

    constructor(database: RoomDatabase, kind:Int) {
        this.kind = kind
        // Kind 2 pairs the database with an empty set that compares by identity; any other kind
        // pairs it with a PostInsertionAdapter built around this instance.
        when (kind) {
            2 -> {
                this.primary = database
                this.secondary = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            }
            else -> {
                this.primary = database
                this.secondary = PostInsertionAdapter(this, database, 18)
            }
        }

    }

    @Throws(AppIoException::class)
    constructor(password: CharArray?, offset: Long) {
        kind = 18
        val string = ZipKeys()
        primary = string
        // A null or empty password throws AppIoException before any salt is made.
        if (password != null && password.isNotEmpty()) {
            string.setPassword(password)
            val salt = ByteArray(12)
            val random = SecureRandom()
            var i = 0
            // Each random byte goes through encryptByte before it is stored, so filling the
            // 12-byte buffer also advances the key state 12 times.
            while (i < 12) {
                val t = random.nextInt(256).toByte()
                salt[i] = encryptByte(t)
                i++
            }
            secondary = salt
            (this.primary as ZipKeys).setPassword(password)
            val offsetBuffer = (this.secondary as ByteArray)
            // The top two bytes of offset replace the last two buffer bytes. For offset
            // 0x12345678, byte 11 becomes 0x12 and byte 10 becomes 0x34. The whole buffer is then
            // transformed in place with the keys that follow.
            offsetBuffer[11] = (offset ushr 24).toByte()
            offsetBuffer[10] = (offset ushr 16).toByte()
            decryptBytes(0, offsetBuffer, offsetBuffer.size)
        } else {
            throw AppIoException("input password is null or empty, cannot initialize standard encrypter")
        }
    }

    constructor(kind:Int) {
        // Kind 5 makes the head entry and key lookup used by put2, pollValue, evict and toString.
        // Kinds other than 5 and 8 make the lock object and insertion-ordered map used by the
        // WorkId methods.
        when (kind) {
            5 -> {
                primary = LinkedEntry(null)
                secondary = HashMap<Any?, Any?>()
            }
            8 -> {
                primary = ""
                secondary = ArrayList<Any?>()
            }
            else -> {
                primary = Any()
                secondary = LinkedHashMap<Any?, Any?>()
            }

        }
        this.kind = kind
    }

    fun getTag(): String? {
        return this.primary as String?
    }

    fun getMap(): Map<*, *> {
        return (secondary as Map<*,*>)
    }

    fun contains(id: WorkId): Boolean {
        // Every WorkId method locks on primary, so checks, inserts and removals on the shared map
        // do not interleave across threads.
        synchronized(primary as Any) {
            return (secondary as Map<WorkId,WorkToken>).containsKey(id)
        }
    }

    fun getOrCreate(id: WorkId): WorkToken {
        synchronized(primary as Any) {
            // Look up and insert under the same lock, so two callers with the same id get one
            // shared token.
            var workSpecTimeLimiter = (secondary as MutableMap<WorkId,WorkToken>)[id]
            if (workSpecTimeLimiter == null) {
                workSpecTimeLimiter = WorkToken(id)
                (secondary as MutableMap<WorkId,WorkToken>)[id] = workSpecTimeLimiter
            }
            return workSpecTimeLimiter!!
        }
    }

    fun remove2(id: WorkId): WorkToken? {
        synchronized(primary as Any) {
            return (secondary as MutableMap<*,*> ).remove(id) as WorkToken?
        }
    }

    fun removeAllForWorkSpec(workSpecId: String): List<WorkToken> {
        synchronized(primary as Any) {
            // filterKeys returns a new map, so removing its keys from the live map does not
            // disturb the iteration.
            val matched = (secondary as Map<WorkId,WorkToken>).filterKeys { it.workSpecId == workSpecId }
            matched.keys.forEach { k ->
                (secondary as MutableMap<WorkId,WorkToken>).remove(k)
            }
            return matched.values.toList()
        }
    }

    /**
     * Gets a parcel from the service, writes the callback and then the string array stored in
     * secondary, and sends it with code 5. The result comes back through the TaskSource wrapped in
     * the callback.
     */
    override fun accept(client: Any, taskSource: Any) {
        val playerIds = (secondary as Array<String?>)
        val gmsClient: BaseGmsClient<*> = client as RemoteClient
        val completionSource = taskSource as TaskSource
        val callback = TaskCallback(completionSource, 0)
        val service: zza = gmsClient.getService() as RemoteService
        val parcel = service.zza()
        zzc.zze(parcel, callback)
        parcel.writeStringArray(playerIds)
        service.zzd(5, parcel)
    }



    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: ArrayList<SkuDetails>?) {
        // Only response code 0 calls the callback; any other code returns without calling it. A
        // null list gives an empty map, and SKUs sharing the same a() value keep the last one.
        if (billingResult.responseCode == 0) {
            if (skuDetailsList == null) {
                (primary as ResultCallback2<Map<String,SkuDetails>>).onResult(Collections.emptyMap())
            } else {
                val productsMap: MutableMap<String,SkuDetails> = HashMap()
                for (sk in skuDetailsList) {
                    productsMap[sk.a()] = sk
                }
                (primary as ResultCallback2<Map<String,SkuDetails>>).onResult(productsMap)
            }
        }
    }

    fun put2(key: Key, value: Any?) {
        // A new key's entry is unlinked from wherever it points and linked just before the head,
        // which is the oldest end that evict scans first.
        var entry = (secondary as kotlin.collections.Map<Key,LinkedEntry> )[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev.next = entry.next
            entry.next.prev = entry.prev

            val snapshotBox = primary as LinkedEntry
            entry.prev = snapshotBox.prev
            entry.next = snapshotBox
            snapshotBox.prev = entry
            entry.prev.next = entry

            (secondary as MutableMap<Key,LinkedEntry> )[key] = entry
        } else {
            // When an entry already exists, the passed key gets offer() and the stored entry keeps
            // its original key.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    fun pollValue(key: Key): Any? {
        var entry = (secondary as kotlin.collections.Map<Key,LinkedEntry> )[key]
        // A missing key gets an entry with no values, so the call returns null but the key is
        // still recorded.
        if (entry == null) {
            entry = LinkedEntry(key)
            (secondary as MutableMap<Key,LinkedEntry> )[key] = entry
        } else {
            key.offer()
        }
        // Unlink the entry and reinsert it right after the head, marking it as the most recently
        // used.
        entry.prev.next = entry.next
        entry.next.prev = entry.prev
        val snapshotBox = primary as LinkedEntry
        entry.prev = snapshotBox
        entry.next = snapshotBox.next
        entry.next.prev = entry
        entry.prev.next = entry

        val size: Int = entry.values?.size ?: 0
        // Values come off the end of the list, so the last value added for a key is returned
        // first.
        return if (size > 0) {
            entry.values.removeAt(size - 1)
        } else {
            null
        }
    }

    /**
     * Calls the primary provider now and wraps the secondary provider lazily, so the secondary is
     * only resolved when the combined value needs it.
     */
    override fun get(): Any {
        with(primary as Provider) {
            val v = get()

            with(secondary as Provider) {
                return CombinedProvider(
                        v as ProviderValue,
                        Lazy2.asLazy(this)
                )
            }
        }
    }

    fun postResult(result: ResultHolder) {
        // A non-zero status posts a runnable carrying that status; status 0 posts one carrying the
        // result value. Both run on the Handler held in secondary.
        if (result.status != 0) {
            with(secondary as Handler) {
                post(TaskRunnable(
                        this@DualPurposeHolder,
                        primary as android.support.v4.media.g_2,
                        result.status,
                        5,
                        0
                )
                )
            }
        } else {
            with(secondary as Handler) {
                post(ResultRunnable(
                        this@DualPurposeHolder,
                        primary as android.support.v4.media.g_2,
                        result.value,
                        0
                )
                )
            }
        }
    }

    fun evict(): Any? {
        // Eldest entry is the one we have accessed least recently.
        var eldest = (primary as LinkedEntry).prev
        // An entry is dropped from the list and the map only when it has no values left; the walk
        // then moves to the next older entry. Returns null once it reaches the head again.
        while (!eldest.equals(primary as LinkedEntry)) {
            val size = eldest.values?.size ?: 0
            val value = if (size > 0) {
                eldest.values.removeAt(size - 1)
            } else {
                null
            }
            if (value != null) {
                return value
            }
            eldest.prev.next = eldest.next
            eldest.next.prev = eldest.prev
            (secondary as MutableMap<Any?,Any?> ).remove(eldest.key)
            (eldest.key as Key).offer()
            eldest = eldest.prev
        }
        return null
    }

    @Throws(AppIoException::class)
    override fun decryptBytes(position: Int, data: ByteArray, length: Int): Int {
        // Transforms data from position to position + length in place with encryptByte and returns
        // length. A negative length throws AppIoException.
        if (length >= 0) {
            for (i in position until position + length) {
                data[i] = encryptByte(data[i])
            }
            return length
        } else {
            throw AppIoException("invalid length specified to decrpyt data")
        }
    }

    fun encryptByte(inByte: Byte): Byte {
        // With keys[2] equal to 0, temp is 2 and 2 * 3 >>> 8 is 0, so the byte comes out
        // unchanged. The keys are updated with the input byte after temp is read, so the output
        // depends on all earlier bytes.
        val temp: Int = (primary as ZipKeys).keys[2] or 2
        (primary as ZipKeys).updateKeys(inByte)
        return (inByte.toInt() xor (temp * (temp xor 1) ushr 8).toByte().toInt()).toByte()
    }

    override fun rewind() {
        // Raises the mark limit to the buffer's current size under its lock, so a later reset can
        // go back over everything buffered.
        synchronized(primary as Object) {
            (primary as ByteSource).markLimit = (primary as ByteSource).buffer.size
        }
    }

    @Throws(IOException::class)
    override fun decodeFrom(dataProvider: HeaderParser): Int {
        try {
            // The finally reset puts the stream back at its mark, so the next parser reads the
            // same header bytes even if this one throws.
            return dataProvider.parse((primary as InputStream), (secondary as ArrayPool))
        } finally {
            (primary as InputStream).reset()
        }
    }

    @Throws(IOException::class)
    override fun deliverBitmap(uiThreadBitmap: Bitmap?, bitmapCallback: BitmapCallback) {
        // With no stored exception this does nothing. With one, it returns any given bitmap
        // through bitmapCallback.put and then rethrows.
        val exception = (secondary as ImageResult).exception
        if (exception != null) {
            if (uiThreadBitmap != null) {
                bitmapCallback.put(uiThreadBitmap)
            }
            throw exception
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        // For a type such as EnumMap<Color, String>, the first argument Color is a Class, and an
        // empty EnumMap keyed by it is returned. Raw or wildcard types throw JsonIOException.
        if (primary is ParameterizedType) {
            val actualElementType = (primary as ParameterizedType).actualTypeArguments[0]
            if (actualElementType is Class<*>) {
                return EnumMap<Nothing, Any?>(actualElementType as Class<Nothing>)
            }

            throw JsonIOException("Invalid EnumMap type: ${primary.toString()}")
        }

        throw JsonIOException("Invalid EnumMap type: ${primary.toString()}")
    }

    override fun toString(): String {
        when (kind) {
            5 -> {
                var result = StringBuilder()
                result.append("GroupedLinkedMap( ")

                var hasContent:Boolean = false
                // Builds text such as "GroupedLinkedMap( {a:2}, {b:0} )", listing entries from
                // most recent to oldest with their value counts.
                var emptyEntry = (primary as LinkedEntry).next
                while (!(emptyEntry.equals(primary as LinkedEntry))) {
                    hasContent = true
                    result.append('{')
                    result.append(emptyEntry.key)
                    result.append(':')
                    val size: Int = emptyEntry.values?.size ?: 0
                    result.append(size)
                    result.append("}, ")
                    emptyEntry = emptyEntry.next
                }
                // Removes the final ", " only when at least one entry was written, so an empty map
                // prints "GroupedLinkedMap(  )".
                if (hasContent) {
                    result.delete(result.length - 2, result.length)
                }
                result.append(" )")
                return result.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }
}
