/*
 * Bundles several unrelated jobs behind one class whose three untyped slots, primary, secondary
 * and tertiary, are filled differently by each constructor. Each method casts the slots back to
 * the types its matching constructor stored, and a mismatch fails at the cast. The pool, parser
 * list and descriptor form serves image type, orientation and decoding. The database form serves
 * the reward query, insert and update, and the Handler form serves postAtFront. The three-value
 * form serves accept, provide and get, while the no-argument form supplies scratch buffers for
 * writing central directory headers; writeLocalFileHeaders sets model.isZip64, which the
 * companion's updateZip64State then reads before the zip64 records are written.
 */
package app.support

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Parcel
import android.os.ParcelFileDescriptor

import androidx.lifecycle.d0_2
import androidx.lifecycle.f1_2
import androidx.lifecycle.u

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.n_2
import com.google.ads.interactivemedia.v3.internal.a0_2
import com.google.android.gms.common.api.internal.s_2
import com.google.android.gms.internal.cast.zza

import app.cast.ConnectedDevice
import activity.contract.MessageCallback
import castclient.CastClientImpl
import castclient.CastServiceProxy

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

import com.lorlevex.news.db.entities.DownloadRecord
import checks.Preconditions
import playcore.ipc.Provider
import errors.AppIoException
import events.ZipEntryEvent
import events.ZipEntryFileEvent
import factory.InstanceFactory
import guard.Guard
import imageparse.HeaderParser
import imagereader.ImageReader
import inject.ValueProvider
import pool.ArrayPool
import room.RewardDao
import room.RoomDatabase
import room.RoomStatement
import shared.Holder
import app.core2.PostInsertionAdapter
import app.core2.PostUpdateAdapter
import storage.OpenHelper
import tasks.ResultSink
import updates.ContextModule
import updates.UpdateListenerRegistry
import updates.UpdateManagerImpl
import updates.UpdateService
import verify.Verify
import zipconst.ZipCompressionMethod
import zipmodel.FileHeader
import zipmodel.Zip64ExtraInfo
import zipmodel.ZipFileInfo
import zipmodel.ZipOutputModel

class DataWrapper : ImageReader, InstanceFactory, s_2, Provider {

    /**
     * Three slots whose types depend on the constructor; each method below casts them back, and a
     * cast to the wrong type throws ClassCastException. Only tertiary is reassigned after
     * construction, by postAtFront.
     */
    val primary: Any?
    val secondary: Any?
    var tertiary: Any?

    //Constructor1
    constructor(provider: androidx.lifecycle.b0_2) {
        this.primary = d0_2(provider)
        // Handler() with no arguments binds to the calling thread's Looper, so this constructor
        // must run on a thread that has one; tertiary starts null, meaning no runnable has been
        // posted yet.
        this.secondary = Handler()
        this.tertiary = null
    }

    //Constructor2
    constructor(database: RoomDatabase) {
        // The database is primary, the insertion adapter in secondary backs insertReward and the
        // update adapter in tertiary backs updateReward; both adapters are built with this
        // instance and the same database.
        this.primary = database
        this.secondary = PostInsertionAdapter(this, database, 19)
        this.tertiary = PostUpdateAdapter(this, database, 3)
    }

    //Constructor3
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
    ) {
        // Stores the three values as given, with no checks; accept, provide and get each fix what
        // these must be through their casts.
        primary = first
        secondary = second
        tertiary = third
    }

    //Constructor4
    constructor() {
        // Sets up writeLocalFileHeaders: secondary is an 8-byte scratch buffer reused for every
        // four-byte numeric field, and tertiary is a 4-byte buffer used for the zip64 disk number
        // marker.
        this.primary = TextHolder(6)
        this.secondary = ByteArray(8)
        this.tertiary = ByteArray(4)
    }

    //Constructor5
    constructor(
        descriptor: ParcelFileDescriptor,
        list: List<*>, arrayPool: ArrayPool
    ) {
        // The pool and parser list are checked for null before being stored; the descriptor is
        // wrapped in n_2, which the image methods below read from.
        Verify.checkNotNull(arrayPool)
        this.primary = arrayPool
        Verify.checkNotNull(list)
        this.secondary = list
        this.tertiary = n_2(descriptor)
    }

    //********************************************************************************
    //region ImageReader Methods
    //********************************************************************************

    override fun getImageType(): ImageType {
        // Tries each parser in list order with one shared TypeReader and returns the first answer
        // that is not UNKNOWN; an empty list, or a list where every parser says UNKNOWN, gives
        // UNKNOWN. For example with parsers [A, B], if A reports UNKNOWN and B reports PNG, the
        // result is PNG and no later parser is asked.
        val parsers = secondary as List<*>
        val rewinder = tertiary as n_2
        val arrayPool = primary as ArrayPool
        val reader = TypeReader(rewinder, arrayPool)
        val size = parsers.size
        for (i in 0 until size) {
            val type = reader.getType(parsers[i] as HeaderParser)
            if (type != ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageType.UNKNOWN
    }

    override fun getImageOrientation(): Int {
        // Passes the whole parser list and a Holder wrapping the same n_2 and pool to
        // SupportUtils.getOrientation, which picks the result.
        return SupportUtils.getOrientation(
            secondary as List<*>, Holder(
                5,
                tertiary as n_2,
                primary as ArrayPool
            )
        )
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // Decodes straight from the underlying file descriptor with the caller's options;
        // BitmapFactory returns null when the data cannot be decoded, or when
        // options.inJustDecodeBounds is set, in which case only the size fields of options are
        // filled.
        return BitmapFactory.decodeFileDescriptor(
            (tertiary as n_2).a().fileDescriptor,
            null,
            options
        )
    }

    //endregion

    //********************************************************************************
    //region ImageReader Finish Methods
    //********************************************************************************

    override fun finish() {

    }

    //endregion

    //********************************************************************************
    //region Cast Call Methods
    //********************************************************************************

    override fun accept(client: Any?, completion: Any?) {
        // Slots as set by the three-value constructor: primary is the connected device, secondary
        // an optional message callback, tertiary the string to send.
        val actualParam0 = primary as ConnectedDevice
        val actualParam1 = secondary as MessageCallback?
        val actualParam2 = tertiary as String?
        val gmsClient: com.google.android.gms.common.internal.f_2 = client as CastClientImpl
        val result = completion as ResultSink
        // Rejects the call with the message below when connectionState equals 1; the check runs
        // before anything is sent, so a failure leaves the result unset.
        Preconditions.checkArgument(
            actualParam0.connectionState != 1,
            "Not active connection"
        )
        // The string is only sent when a callback is present; with a null callback nothing is
        // written, yet the result is still completed below.
        if (actualParam1 != null) {
            val service: zza = gmsClient.getService() as CastServiceProxy
            val parcel: Parcel = service.zza()
            parcel.writeString(actualParam2)
            service.zzd(12, parcel)
        }
        // Completes with null whether or not a message was sent.
        result.setResult(null)
    }

    //endregion

    //********************************************************************************
    //region Provider and Factory Methods
    //********************************************************************************

    override fun provide(): Any {
        // Resolves the providers in slot order, then builds the update manager from the service in
        // primary and the context taken from the ContextModule in tertiary; Guard rejects a null
        // context before construction.
        val service = (primary as Provider).provide()
        val registry = (secondary as Provider).provide() as UpdateListenerRegistry
        val context: Context = (tertiary as ContextModule).source.context
        Guard.checkNotNull(context)
        return UpdateManagerImpl(service as UpdateService, context)
    }

    override fun get(): Any {
        // Each slot is a ValueProvider resolved on every call, so each call builds a new
        // OpenHelper; the helper takes the int before the string, while the slots hold the string
        // in secondary and the int in tertiary.
        val context = (primary as ValueProvider).get() as Context
        val stringValue = (secondary as ValueProvider).get() as String
        val intValue = (tertiary as ValueProvider).get() as Int
        return OpenHelper(
            context,
            intValue,
            stringValue
        )
    }

    //endregion

    //********************************************************************************
    //region Public Interface Methods
    //********************************************************************************

    fun getFirstUnrequestedReward(): DownloadRecord? {
        var record: DownloadRecord? = null
        // Picks at most one row: the not yet requested reward with the highest id.
        val sql = "select * from rewards where isRequested = 0 order by id desc limit 1"
        val statement = RoomStatement.acquire(0, sql)

        val db = primary as RoomDatabase
        // Refuses to run on the main thread, checked before the query is issued.
        db.assertNotMainThread()

        val cursor: Cursor = SupportUtils.query(db, statement, false)
        try {
            // All column indexes are resolved before the row is read, so a missing column throws
            // even when no row matches; the finally block still closes the cursor and releases the
            // statement.
            val columnIndexOrThrow = Preconditions.getColumnIndexOrThrow(cursor, "id")
            val columnIndexOrThrow2 = Preconditions.getColumnIndexOrThrow(cursor, "orderId")
            val columnIndexOrThrow3 = Preconditions.getColumnIndexOrThrow(cursor, "isRequested")
            val columnIndexOrThrow4 = Preconditions.getColumnIndexOrThrow(cursor, "processTime")
            val columnIndexOrThrow5 = Preconditions.getColumnIndexOrThrow(cursor, "rewardType")
            val columnIndexOrThrow6 = Preconditions.getColumnIndexOrThrow(cursor, "campaign")
            val columnIndexOrThrow7 = Preconditions.getColumnIndexOrThrow(cursor, "code")
            val columnIndexOrThrow8 = Preconditions.getColumnIndexOrThrow(cursor, "rewardId")
            val columnIndexOrThrow9 = Preconditions.getColumnIndexOrThrow(cursor, "claimedAt")

            // No row yields null. Columns map to fields with other names: orderId to fileName,
            // isRequested to completed (any non-zero int counts as true), processTime to
            // startTime, rewardType to title, campaign to url, code to token, rewardId to status
            // and claimedAt to expiryTime; text columns become null when SQL NULL.
            if (cursor.moveToFirst()) {
                val record1 = DownloadRecord()
                record1.id = cursor.getLong(columnIndexOrThrow)
                record1.fileName = if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(
                    columnIndexOrThrow2
                )
                record1.completed = cursor.getInt(columnIndexOrThrow3) != 0
                record1.startTime = cursor.getLong(columnIndexOrThrow4)
                record1.title = if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(
                    columnIndexOrThrow5
                )
                record1.url = if (cursor.isNull(columnIndexOrThrow6)) null else cursor.getString(
                    columnIndexOrThrow6
                )
                record1.token = if (cursor.isNull(columnIndexOrThrow7)) null else cursor.getString(
                    columnIndexOrThrow7
                )
                record1.status = if (cursor.isNull(columnIndexOrThrow8)) null else cursor.getString(
                    columnIndexOrThrow8
                )
                record1.expiryTime = cursor.getLong(columnIndexOrThrow9)
                record = record1
            }
        } finally {
            // The cursor is closed before the statement is released; both run whether the mapping
            // succeeded or threw.
            cursor.close()
            statement.release()
        }

        return record
    }

    fun insertReward(record: DownloadRecord): Long {
        val db = primary as RoomDatabase
        db.assertNotMainThread()
        // The insert runs in a transaction: setTransactionSuccessful is reached only if bind and
        // executeInsert did not throw, and endTransaction runs in every case.
        db.beginTransaction()
        try {
            // Casts the insertion adapter stored by the database constructor; the acquired
            // statement is released in the inner finally even when binding fails, before the
            // transaction ends.
            val stmt0 = secondary as RewardDao
            val insertionAdapter0 = stmt0.acquire()
            val id0 = try {
                stmt0.bind(insertionAdapter0, record)
                // The value returned by executeInsert becomes the method's result.
                insertionAdapter0.executeInsert()
            } finally {
                stmt0.release(insertionAdapter0)
            }
            db.setTransactionSuccessful()
            return id0
        } finally {
            db.endTransaction()
        }
    }

    fun updateReward(record: DownloadRecord) {
        val db = primary as RoomDatabase
        db.assertNotMainThread()
        // Same transaction pattern as insertReward but with the update adapter from tertiary; the
        // count from executeUpdateDelete is not returned to the caller.
        db.beginTransaction()
        try {
            val stmt0 = tertiary as RewardDao
            val insertionAdapter0 = stmt0.acquire()
            try {
                stmt0.bind(insertionAdapter0, record)
                insertionAdapter0.executeUpdateDelete()
            } finally {
                stmt0.release(insertionAdapter0)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun postAtFront(event: u) {
        // Before replacing the pending runnable, the previous one is run synchronously on the
        // calling thread, so its event is delivered before the new one is queued; on the first
        // call tertiary is null and this step is skipped.
        val lastRunnable = tertiary as f1_2?
        lastRunnable?.run()
        // The new runnable is stored in tertiary before posting so the next call can find it;
        // postAtFrontOfQueue puts it ahead of every message already queued on the handler's
        // looper.
        val runnable = f1_2(primary as d0_2, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Writes the file headers held by the model's central directory.
     *
     * @param model model whose central directory headers are written
     * @param stream target stream
     * @param textHolder writer for the numeric fields
     * @param charset charset of file names and comments
     * @throws AppIoException if a header is null or writing fails
     */
    @Throws(AppIoException::class)
    fun writeLocalFileHeaders(
        model: ZipOutputModel,
        stream: ByteArrayOutputStream,
        textHolder: TextHolder,
        charset: Charset) {

        // A null central directory, or a null or empty header list, writes nothing and returns
        // normally.
        val centralDirectory = model.centralDirectory ?: return
        val localFileHeaders = centralDirectory.first as List<FileHeader?>?

        if (localFileHeaders == null || localFileHeaders.size <= 0) {
            return
        }

        // A null entry aborts with AppIoException, and any exception thrown while writing is
        // wrapped in AppIoException, so bytes of earlier headers, and part of the failing one, may
        // already be in the stream.
        for (localFileHeader in localFileHeaders) {
            // Scratch buffer from the no-argument constructor; only its first four bytes are
            // written after each fill.
            val bytes = secondary
            val signature: Int
            if (localFileHeader == null) throw AppIoException("input parameters is null, cannot write local file header")
            try {
                val shortByte = byteArrayOf(0, 0)
                var zip64 = false
                // Zip64 is needed when either size or the header offset reaches 4294967295, the
                // largest four-byte value, or the disk number reaches 65535. For example a
                // compressedSize of 5000000000 sets zip64, so both size slots get 4294967295 and
                // the real sizes go into the extra field further down.
                if (localFileHeader.compressedSize >= 4294967295L || localFileHeader.uncompressedSize >= 4294967295L || localFileHeader.localHeaderOffset >= 4294967295L || localFileHeader.diskNumberStart >= 65535) {
                    zip64 = true
                }
                signature =
                    (localFileHeader.signature as ZipCompressionMethod).value.toInt()
                textHolder.writeInt(stream, signature)
                textHolder.writeShort(stream, localFileHeader.versionMadeBy)
                textHolder.writeShort(stream, localFileHeader.versionNeeded)
                stream.write(localFileHeader.generalPurposeFlag)
                textHolder.writeShort(
                    stream,
                    a0_2.b(localFileHeader.compressionMethod)
                )
                TextHolder.longToBytes(localFileHeader.lastModifiedTime, bytes as ByteArray)
                stream.write(bytes, 0, 4)
                TextHolder.longToBytes(localFileHeader.crc, bytes)
                stream.write(bytes, 0, 4)
                // With zip64 the same 4294967295 marker fills both size fields, and model.isZip64
                // is set so that updateZip64State later builds the zip64 records.
                if (zip64) {
                    TextHolder.longToBytes(4294967295L, bytes)
                    stream.write(bytes, 0, 4)
                    stream.write(bytes, 0, 4)
                    model.isZip64 = true
                } else {
                    TextHolder.longToBytes(localFileHeader.compressedSize, bytes)
                    stream.write(bytes, 0, 4)
                    TextHolder.longToBytes(localFileHeader.uncompressedSize, bytes)
                    stream.write(bytes, 0, 4)
                }
                val fileNameBytes = if (SupportUtils.isNotEmpty(localFileHeader.fileName)) com.bumptech.glide.f_2.u(
                    localFileHeader.fileName,
                    charset
                ) else ByteArray(0)
                // The name length is written now but the name itself only after the fixed fields;
                // an empty or missing name writes length 0 and no bytes.
                textHolder.writeShort(stream, fileNameBytes.size)
                val relOffsetBytes = ByteArray(4)
                // The offset is prepared into its own array because the scratch buffer is reused
                // for other fields before the offset is written at the end of the fixed part.
                if (zip64) {
                    TextHolder.longToBytes(4294967295L, bytes)
                    System.arraycopy(bytes, 0, relOffsetBytes, 0, 4)
                } else {
                    TextHolder.longToBytes(localFileHeader.localHeaderOffset, bytes)
                    System.arraycopy(bytes, 0, relOffsetBytes, 0, 4)
                }
                // Sizes of the zip64 and AES extra fields written below
                var extraFieldSize = 0
                if (zip64) {
                    // 32 covers the zip64 block written later: two-byte header id, two-byte size,
                    // and the 28 data bytes of three longs and one int.
                    extraFieldSize += 32
                }
                if (localFileHeader.aesExtraData != null) {
                    // 11 covers the AES block: header id and size, two bytes each, plus 7 data
                    // bytes (two-byte version, the two letters AE, one key strength byte, two-byte
                    // compression method).
                    extraFieldSize += 11
                }
                textHolder.writeShort(stream, extraFieldSize)

                //Comments
                val comment = localFileHeader.fileComment
                val commentBytes = if (SupportUtils.isNotEmpty(comment)) com.bumptech.glide.f_2.u(
                    comment, charset
                ) else ByteArray(0)

                //Comment length
                textHolder.writeShort(stream, commentBytes.size)

                // With zip64 the two-byte disk number field gets two 0xFF bytes from the 4-byte
                // buffer, of which only bytes 0 and 1 are written; the real disk number goes into
                // the zip64 extra field.
                if (zip64) {
                    val diskBytes = tertiary as ByteArray
                    diskBytes[3] = 0
                    diskBytes[2] = 0
                    diskBytes[1] = -1
                    diskBytes[0] = -1
                    stream.write(diskBytes, 0, 2)
                } else {
                    textHolder.writeShort(stream, localFileHeader.diskNumberStart)
                }
                // Two zero bytes fill the internal file attributes field.
                stream.write(shortByte)

                //external file attributes
                stream.write(localFileHeader.externalAttributes)

                //record offset of file in the zip
                stream.write(relOffsetBytes)
                // Variable-length parts follow in the order their lengths were written: name,
                // extra fields, comment.
                if (fileNameBytes.isNotEmpty()) {
                    stream.write(fileNameBytes)
                }

                //write zip64 extra field
                if (zip64) {
                    model.isZip64 = true
                    // Zip64 data header ID
                    textHolder.writeShort(stream, 1)
                    // Zip64 data field size
                    textHolder.writeShort(stream, 28)
                    // uncompressed file size
                    textHolder.writeLong(stream, localFileHeader.uncompressedSize)
                    // compressed file size
                    textHolder.writeLong(stream, localFileHeader.compressedSize)
                    // offset of the local header
                    textHolder.writeLong(stream, localFileHeader.localHeaderOffset)
                    // disk number start
                    textHolder.writeInt(stream, localFileHeader.diskNumberStart)
                }

                //write extra info
                localFileHeader.aesExtraData?.let {
                    //header id
                    textHolder.writeShort(stream, (it.signature as ZipCompressionMethod).value.toInt())
                    //data size
                    textHolder.writeShort(stream, 7)
                    //version
                    textHolder.writeShort(stream, a0_2.h(it.version))
                    //vendor
                    stream.write("AE".toByteArray())
                    //aes key strength
                    stream.write(
                        byteArrayOf(a0_2.f(it.keyStrength).toByte())
                    )
                    //compression method
                    textHolder.writeShort(
                        stream,
                        a0_2.b(it.compressionMethod)
                    )
                }

                // The comment comes last, after the extra fields, matching the comment length
                // written earlier; an empty comment adds no bytes.
                if (commentBytes.isNotEmpty()) {
                    stream.write(commentBytes)
                }
            } catch (e: Exception) {
                throw AppIoException(e)
            }
        }
    }

    companion object {
        /**
         * Write end of central directory record.
         *
         * @param model model holding the end record and the central directory
         * @param centralDirSize size of the central directory
         * @param centralDirOffset offset of the central directory
         * @param stream target stream
         * @param textHolder writer for the numeric fields
         * @param charset charset of the comment
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeEndOfCentralDirectory(
            model: ZipOutputModel,
            centralDirSize: Int,
            centralDirOffset: Long,
            stream: ByteArrayOutputStream,
            textHolder: TextHolder,
            charset: Charset
        ) {
            // A fresh 8-byte scratch buffer per call; only its first four bytes are written for
            // the offset.
            val bytes = ByteArray(8)
            textHolder.writeInt(stream, 101010256) //end of central directory signature
            textHolder.writeShort(stream, model.endRecord.diskNumber) //disk number
            textHolder.writeShort(stream, model.endRecord.startDiskNumber) //started disk number

            //total number of entries in the central folder on this disk
            val noOfEntries = (model.centralDirectory!!.first as List<*>).size.toLong()
            // Entry counts above 65535 do not fit the two-byte field and are capped, so 70000
            // entries writes 65535 in both count fields; model.centralDirectory must be non-null,
            // or the !! above throws.
            textHolder.writeShort(
                stream,
                if (noOfEntries > 65535L) 65535 else noOfEntries.toInt()
            )
            //total number of entries in the central folder
            textHolder.writeShort(
                stream,
                if (noOfEntries > 65535L) 65535 else noOfEntries.toInt()
            )
            textHolder.writeInt(stream, centralDirSize)
            // An offset above 4294967295 is replaced by 4294967295, so an offset of 5000000000
            // writes 4294967295; the size is written as given.
            if (centralDirOffset > 0xFFFFFFFFL) {
                TextHolder.longToBytes(0xFFFFFFFFL, bytes)
                stream.write(bytes, 0, 4)
            } else {
                TextHolder.longToBytes(centralDirOffset, bytes)
                stream.write(bytes, 0, 4)
            }
            if (SupportUtils.isNotEmpty("")) {
                val commentBytes = com.bumptech.glide.f_2.u("", charset)
                textHolder.writeShort(stream, commentBytes.size)
                stream.write(commentBytes)
            } else {
                textHolder.writeShort(stream, 0)
            }
        }

        /**
         * create zip64 end record header.
         *
         * @param model
         * @return ZipFileInfo
         */
        @JvmStatic
        fun buildZip64Record(model: ZipOutputModel, centralDirSize: Int, centralDirOffset: Long): ZipFileInfo {
            //Zip64 EndRecord
            val zip64record = ZipFileInfo()
            //Zip64 EndRecord: signature
            zip64record.signature = ZipCompressionMethod.ZIP64_END_CENTRAL_DIRECTORY_RECORD
            //Zip64 EndRecord: record size: 8 bytes
            zip64record.recordSize = 44L
            //Zip64 EndRecord: version made by(2 bytes)
            //Zip64 EndRecord: version needed to extract(2 bytes)
            val centralDirectory = model.centralDirectory
            // Version fields are copied from the first header only when the list exists and is
            // non-empty; otherwise they keep whatever a new ZipFileInfo starts with.
            centralDirectory?.let { directory ->
                (directory.first as List<*>?)?.let {
                    if (it.size > 0) {
                        val localFileHeader = (directory.first as List<*>)[0] as FileHeader
                        zip64record.versionMadeBy = localFileHeader.versionMadeBy
                        zip64record.versionNeeded = localFileHeader.versionNeeded
                    }
                }
            }
            //Zip64 EndRecord: number of this disk(4 bytes)
            zip64record.diskNumber = model.endRecord.diskNumber
            //Zip64 EndRecord: number of the disk with the start of the central directory(4 bytes)
            zip64record.startDiskNumber = model.endRecord.startDiskNumber
            // Unlike the block above, this requires a non-null central directory; both entry
            // counts take the full list size with no 65535 cap, so 70000 stays 70000.
            val items = (centralDirectory!!.first as List<*>).size
            //Zip64 EndRecord: total number of entries in the central directory on this disk(8 bytes)
            //Zip64 EndRecord: total number of entries in the central directory(8 bytes)
            zip64record.entriesOnDisk = items.toLong()
            zip64record.totalEntries = items.toLong()
            //Zip64 EndRecord: size of the central directory(8 bytes)
            zip64record.centralDirSize = centralDirSize.toLong()
            //Zip64 EndRecord: offset of start of central directory(8 bytes)
            zip64record.centralDirOffset = centralDirOffset
            return zip64record
        }

        /**
         * update zip64 flag state.
         *
         * @param model
         * @param localFileEvent
         */
        @JvmStatic
        fun updateZip64State(model: ZipOutputModel, localFileEvent: ZipEntryEvent) {
            // Only a ZipEntryFileEvent carries a position, which becomes the central directory
            // offset; other events leave the offset unchanged.
            if (localFileEvent is ZipEntryFileEvent) {
                model.endRecord.centralDirOffset = localFileEvent.position
            }

            // Zip64 records are created on demand only when isZip64 was set, for instance by
            // writeLocalFileHeaders, and existing ones are reused; the end record's offset is
            // copied into the zip64 end record and the locator describes a single disk, starting
            // disk 0 of 1 total.
            if (model.isZip64) {
                if (model.zip64EndRecord == null) {
                    model.zip64EndRecord = ZipFileInfo()
                }
                if (model.zip64Locator == null) {
                    model.zip64Locator = Zip64ExtraInfo()
                }

                model.zip64EndRecord!!.centralDirOffset = model.endRecord.centralDirOffset
                model.zip64Locator!!.startDiskNumber = 0
                model.zip64Locator!!.totalDisks = 1
            }

            // Disk numbers are reset to 0 in every case, zip64 or not.
            model.endRecord.diskNumber = 0
            model.endRecord.startDiskNumber = 0
        }

        /**
         * Write Zip64 end of central directory record.
         *
         * @param record
         * @param stream
         * @param textHolder
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeZip64EndRecord(
            record: ZipFileInfo,
            stream: ByteArrayOutputStream,
            textHolder: TextHolder
        ) {
            // Fields are written in zip64 end record order; when buildZip64Record made the record,
            // the recordSize written here is its 44.
            textHolder.writeInt(stream, (record.signature as ZipCompressionMethod).value.toInt()) //zip64 end record signature
            textHolder.writeLong(stream, record.recordSize) //zip64 end record size
            textHolder.writeShort(stream, record.versionMadeBy) //version made by
            textHolder.writeShort(stream, record.versionNeeded) //version need extract
            textHolder.writeInt(stream, record.diskNumber) //number of this disk
            textHolder.writeInt(stream, record.startDiskNumber) //number of disk with central folder
            textHolder.writeLong(stream, record.entriesOnDisk) //entries in the central dir on this disk
            textHolder.writeLong(stream, record.totalEntries) //total number of entries in the central dir
            textHolder.writeLong(stream, record.centralDirSize) //size of the central directory
            textHolder.writeLong(stream, record.centralDirOffset) //offset
        }
    }

    //endregion
}
