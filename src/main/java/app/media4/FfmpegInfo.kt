package app.media4

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.raldanor.ry.encrypt.EncryptIndex
import java.io.File

/**
 * Container and codec facts of one media file, as the play reports and the import screens log
 * them. Values that could not be read are null.
 */
class FfmpegInfo(
    @JvmField val title: String?,
    @JvmField val duration: String?,
    @JvmField val fileSize: String?,
    @JvmField val mimeType: String?,
    @JvmField val audioCodec: String?,
    @JvmField val videoCodec: String?,
    @JvmField val artist: String? = null,
    @JvmField val album: String? = null,
    /**
     * The container's mime type, e.g. "audio/mpeg".
     */
    @JvmField val format: String? = mimeType,
    /**
     * "0" when the file has an embedded picture, "-1" when not, null when unknown.
     */
    @JvmField val isExitCover: String? = null,
    /**
     * Embedded lyrics; null when none can be read (the platform retriever reads none).
     */
    @JvmField val lyrics: String? = null,
) {
    /**
     * Short name of the audio codec, e.g. "eac3" for "audio/eac3".
     */
    @JvmField
    val codecName: String? = audioCodec?.substringAfter('/')

    companion object {
        /**
         * Reads the file's metadata and track formats; null when the file does not exist. An
         * encrypted file (with its encryptIndex) cannot be parsed, so only its size is given.
         */
        @JvmStatic
        fun read(context: Context, path: String, encryptIndex: EncryptIndex?): FfmpegInfo? {
            val file = File(path)
            if (!file.exists()) return null
            val size = file.length().toString()
            if (encryptIndex != null) return FfmpegInfo(null, null, size, null, null, null)
            val retriever = MediaMetadataRetriever()
            var artist: String? = null
            var album: String? = null
            var cover: String? = null
            val (title, duration, mime) = try {
                retriever.setDataSource(path)
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
                cover = if (retriever.embeddedPicture != null) "0" else "-1"
                Triple(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE),
                )
            } catch (e: Exception) {
                Triple(null, null, null)
            } finally {
                runCatching { retriever.release() }
            }
            var audioCodec: String? = null
            var videoCodec: String? = null
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(path)
                for (i in 0 until extractor.trackCount) {
                    val trackMime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
                    if (audioCodec == null && trackMime.startsWith("audio/")) audioCodec = trackMime
                    if (videoCodec == null && trackMime.startsWith("video/")) videoCodec = trackMime
                }
            } catch (e: Exception) {
            } finally {
                extractor.release()
            }
            return FfmpegInfo(title, duration, size, mime, audioCodec, videoCodec, artist, album, mime, cover, null)
        }
    }
}
