package app.media4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import app.decrypt.EncryptVideoUtil
import com.raldanor.ry.encrypt.EncryptIndex
import java.io.RandomAccessFile

/**
 * Reads covers, frames and stream info of media files with the platform's MediaMetadataRetriever;
 * files the app stored encrypted (an EncryptIndex) are read through a source that decrypts each
 * chunk as it is read.
 */
class MediaRetrieverUtils {

    /** The retriever in the form the cover/frame code uses: pictures as bitmaps, release named destroy. */
    class Retriever {
        internal val retriever = MediaMetadataRetriever()

        /** The picture embedded in the file (its cover), or null. */
        val embeddedPicture: Bitmap?
            get() = retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? = retriever.getFrameAtTime(timeUs, option)

        fun getScaledFrameAtTime(timeUs: Long, dstWidth: Int, dstHeight: Int): Bitmap? =
            retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, dstWidth, dstHeight)

        fun extractMetadata(key: Int): String? = retriever.extractMetadata(key)

        fun destroy() = retriever.release()
    }

    /** The stream facts the cover/frame code reads, as the retriever reports them (strings). */
    class MediaInfo(
        val videoWidth: String?,
        val videoHeight: String?,
        val videoRotation: String?,
        val duration: String,
    )

    /** Serves an encrypted file's bytes decrypted. */
    private class DecryptingSource(path: String, private val index: EncryptIndex) : MediaDataSource() {
        private val file = RandomAccessFile(path, "r")

        override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
            if (position >= file.length()) return -1
            file.seek(position)
            val read = file.read(buffer, offset, size)
            if (read > 0) EncryptVideoUtil.decryptVideoChunk(index, buffer, offset, read)
            return read
        }

        override fun getSize(): Long = file.length()

        override fun close() = file.close()
    }

    companion object {
        fun createRetriever(context: Context): Retriever? = runCatching { Retriever() }.getOrNull()

        /** Points the retriever at path; a file that can't be opened leaves it without a source. */
        fun setDataSource(retriever: Retriever, index: EncryptIndex?, path: String?) {
            if (path.isNullOrEmpty()) return
            runCatching {
                if (index != null) retriever.retriever.setDataSource(DecryptingSource(path, index))
                else retriever.retriever.setDataSource(path)
            }
        }

        fun getMediaInfo(context: Context, path: String, index: EncryptIndex?): MediaInfo {
            val retriever = createRetriever(context)
            try {
                retriever?.let { setDataSource(it, index, path) }
                fun meta(key: Int): String? = runCatching { retriever?.extractMetadata(key) }.getOrNull()
                return MediaInfo(
                    meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                    meta(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0",
                )
            } finally {
                retriever?.destroy()
            }
        }
    }
}
