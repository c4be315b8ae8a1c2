package media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

/**
 * Reads what a media file carries about itself; the one instance serves the cover helpers.
 */
class MediaMetadataHelper {

    /** The cover picture embedded in the file, or null when it has none or can't be read. */
    fun getEmbeddedPicture(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val bytes = retriever.embeddedPicture ?: return null
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    companion object {
        @JvmStatic
        val instance: MediaMetadataHelper by lazy { MediaMetadataHelper() }
    }
}
