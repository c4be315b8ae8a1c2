/*
 * Gives read-write random access to a file, using java.io.RandomAccessFile when it can be opened
 * and otherwise a DocumentFileDescriptor opened through the storage access framework for files
 * under removable media roots. Every operation checks randomAccessFile first and falls back to
 * documentDescriptor only when it is null, so at most one of the two serves each call. The
 * constructor makes sure the parent directory exists and then calls open. seek, write and getFd
 * throw IOException when neither backend is set. Writes and seeks on the document path serialize
 * on the one lock shared by all DocumentFileDescriptor instances.
 */
package app.storage3

import android.annotation.SuppressLint
import android.content.Context
import android.system.ErrnoException
import android.system.Os
import app.ads.makeDirectories
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.io.RandomAccessFile

class CompatRandomAccessFile(val context: Context, val file:File):Closeable{
    /**
     * Fixed mode, passed both to RandomAccessFile and to the content resolver when the document
     * descriptor is opened.
     */
    val mode: String = "rw"
    val tag = "RandomAccessFileCompat"

    @Throws(Exception::class)
    override fun close() {
        // Closes whichever backend getFd would use. The document descriptor is closed with errors
        // raised, so closing one that holds no descriptor throws IOException.
        val raf = randomAccessFile
        if (raf != null)
            raf.close()
        else {
            val df = documentDescriptor
            df?.closeDescriptor(false)
        }
    }

    @SuppressLint("NewApi")
    fun getFd(): FileDescriptor {
        val raf = randomAccessFile
        return if (raf != null)
            raf.fd
        else {
            val df = documentDescriptor
                    ?: throw IOException("$tag error, randomAccessFile is null")
            df.fileDescriptor?:throw IOException("not open!!!")
        }
    }

    init {
        val parent = file.parentFile
        if(parent!=null && !parent!!.exists())
            StorageUtil.ensureDirectory(context, parent)
        open(true)
    }

    private var randomAccessFile: RandomAccessFile?=null
    //TODO: 是否需要加锁
    private var documentDescriptor: DocumentFileDescriptor?=null

    @Throws(Exception::class)
    fun open(enableRetry: Boolean) {
        // If RandomAccessFile cannot be opened, a DocumentFileDescriptor is tried for files under
        // an external root. The catch branch itself evaluates to null, which leaves
        // randomAccessFile null so that later calls go through documentDescriptor.
        randomAccessFile = try {
            RandomAccessFile(file, mode)
        } catch (e: Exception) {

            var documentResult = false
            // Errors while building or reopening the document descriptor are swallowed and leave
            // documentResult false.
            try {
                if (StorageUtil.isInExternalRoot(context, file)) {
                    documentDescriptor = DocumentFileDescriptor(context, mode, file)
                    documentResult = this.documentDescriptor!!.reopen()
                }
            } catch (documentEx: Exception) {
            }

            // With retry enabled, the whole open runs once more with retry disabled. That second
            // pass rethrows the original exception only when its document reopen did not succeed.
            if (enableRetry) {
                open(false)
            } else if (!documentResult)
                throw e
            null // can't open random access file too and document taken also
        }

    }

    @SuppressLint("NewApi")
    @Throws(Exception::class)
    fun seek(position: Long) {
        val raf = randomAccessFile
        if (raf != null)
            raf.seek(position)
        else {
            val df = documentDescriptor
                    ?: throw IOException("$tag error, randomAccessFile is null")
            df.seek(position)
        }
    }

    @SuppressLint("NewApi")
    @Throws(Exception::class)
    fun write(buffer: ByteArray, size: Int) {
        val raf = randomAccessFile
        if (raf != null) {
            raf.write(buffer, 0, size)
        } else {
            val df = documentDescriptor
                    ?: throw IOException("$tag error, randomAccessFile is null")
            if (df.fileDescriptor == null)
                throw IOException("not open!!!")

            // The lock is a single companion object, so writes through any document descriptor run
            // one at a time.
            synchronized(DocumentFileDescriptor.lock) {
                var limit = 0
                var wroteSize = 0
                // -101 marks "descriptor was reopened, write again". At most five attempts run,
                // because the fifth failure wraps the error and throws. Example: four
                // ErrnoExceptions followed by a success make five Os.write calls.
                do {
                    limit++
                    try {
                        wroteSize = Os.write(df.fileDescriptor!!, buffer, 0, size)
                    } catch (e: Exception) {
                        if (e is ErrnoException || e is IOException) {
                            if (limit >= 5)
                                throw IOException(e)
                            // reopen resets position to 0, so the position is saved first and
                            // restored before writing again.
                            val position = df.position
                            df.closeDescriptor(true)
                            df.reopen()
                            if (position > 0)
                                df.seek(position)
                            wroteSize = -101
                            continue
                        }
                        // Exceptions other than ErrnoException and IOException propagate without a
                        // reopen.
                        throw e
                    }

                } while (wroteSize == -101)
            }
            // The tracked position moves by size, so a later reopen-and-seek resumes after this
            // write.
            df.position += size
        }

    }
}
