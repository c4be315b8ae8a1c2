/*
 * Holds a raw file descriptor opened through the content resolver for a file's DocumentFile,
 * together with a position counter that callers keep in step. reopen resolves the document and
 * resets position to 0. seek moves the descriptor under the shared lock and records the new
 * offset. closeDescriptor closes the raw descriptor. When a seek fails, the descriptor is closed
 * and reopened before the next try.
 */
package app.storage3

import android.content.Context
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.IOException

class DocumentFileDescriptor(val context: Context, val mode: String, val file:File):Closeable{

    /**
     * This value is never read back from the descriptor. seek sets it and
     * CompatRandomAccessFile.write advances it, which is what lets a reopen restore the offset.
     */
    var position: Long = 0
    var fileDescriptor: FileDescriptor?=null
    private var parcelFileDescriptor: ParcelFileDescriptor? = null

    /**
     * With ignoreErrors false, an ErrnoException from close is wrapped in IOException and a
     * missing descriptor throws. With ignoreErrors true, both cases are silent.
     */
    fun closeDescriptor(ignoreErrors: Boolean) {
        val fd = fileDescriptor
        if (fd != null)
            try {
                Os.close(fd)
            } catch (e: Exception) {
                if (!ignoreErrors) {
                    if (e is ErrnoException)
                        throw IOException(e)
                    else
                        throw e
                }
            }
        else if (!ignoreErrors)
            throw IOException("not open!!!")
    }

    override fun close() {
        return closeDescriptor(false)
    }

    fun reopen(): Boolean {
        // With required false, a missing last path part is created as a file, so reopen can create
        // the file itself. Returns false when no document can be found or created.
        var fileDocument	= StorageUtil.getDocumentFile(file, context, false)
        if(fileDocument == null)
            fileDocument	= StorageUtil.getDocumentFile(file, context, false)
        if(fileDocument == null)
            return false

        val documentUri = fileDocument.uri
        val pfd = context.getContentResolver().openFileDescriptor(documentUri, mode)
        fileDocument.length()

        // A fresh descriptor starts at offset 0. Callers that need the old offset save it first
        // and seek afterwards.
        this.position = 0
        this.fileDescriptor = pfd!!.fileDescriptor
        this.parcelFileDescriptor = pfd

        return true
    }

    fun seek(position: Long) {
        var ex: ErrnoException? = null
        if (this.fileDescriptor == null)
            throw IOException("not open!!!")

        synchronized(DocumentFileDescriptor.lock) {
            var limit = 0
            do {
                try {
                    // lseek runs on every one of the five passes. Any failure closes and reopens
                    // before the next pass, and ex keeps only the last pass's outcome.
                    Os.lseek(this.fileDescriptor!!, position, OsConstants.SEEK_SET)
                    ex = null
                } catch (e: ErrnoException) {
                    ex = e
                    closeDescriptor(true)
                    reopen()
                }

            } while (++limit < 5)

            if (ex != null)
                throw IOException(ex!!.message, ex)
            // This is set after any reopen, which would have reset position to 0, so the requested
            // offset is what gets recorded.
            this.position = position
        }
    }

    companion object {

        /**
         * Single lock shared by every instance and by CompatRandomAccessFile.write.
         */
        val lock = Any()
    }
}
