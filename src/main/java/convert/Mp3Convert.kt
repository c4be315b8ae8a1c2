/*
 * Converts a media file to mp3 through AudioDetacher and then writes a cover image into the
 * result. getSource starts the extraction into the path held in taskId and returns its
 * DetachResult; onProgress forwards progress to the callback under id, and setProgress reports a
 * failed conversion as an analytics event. convert builds the cover PNG in the cache once per
 * locale variant and writes it into the given file; cancel stops the detacher created by the last
 * getSource.
 */
package convert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import app.meltenia.AudioDetacher
import app.meltenia.DetachListener
import app.meltenia.DetachResult
import app.compose.isIndiaLocale
import app.compose.logDebug
import app.compose.saveBitmapAsPng
import app.context.getAppContext
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util5.MimeTypes
import com.raldanor.musicplayer.R
import app.tag.CoverWriter
import java.io.File
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * 音频转换
 */
class Mp3Convert(val path: String,
                 val id: String,
                 title: String) : ConvertTask(path, id, title), DetachListener {

    private var convertTask: AudioDetacher? = null
    private val targetFormat = "mp3"
    private val videoPath get() = path

    /** The converted file's temporary path (taskId): a folder first, then the file in it (RepeatConvertJob). */
    var outputDir: String?
        get() = taskId
        set(value) {
            taskId = value
        }

    val extension get() = targetFormat

    /**
     * The id is returned as the output path; startConvertJob hands it to the callback next to the
     * final file path.
     */
    override fun getOutputPath(): String {
        return id
    }

    override fun getSource(): DetachResult {
        // Kept in a field so cancel can reach the running extraction; this task is the detacher's
        // listener.
        convertTask = AudioDetacher(inputPath, taskId, this)
        return convertTask!!.detachAudio(getAppContext(), false)
    }

    /**
     * Despite the name it only records the failure code and the source's MIME type.
     */
    override fun setProgress(failType: Int) {
        AnalyticsEvents.audioConverter(
            "convert_fail",
            errorCode = failType.toString(),
            fileType = MimeTypes.getMimeType(videoPath))
    }

    override fun onProgress(duration: Long, progress: Float) {
        callback?.onProgress(duration, id, progress)
    }

    /**
     * The parameter hides the videoPath property; startConvertJob passes taskId, so the cover goes
     * into the converted file.
     */
    override suspend fun convert(videoPath: String?) {
        if (videoPath == null) return
        val languageResId: String = if (isIndiaLocale()) "convert_cover_in.png" else "convert_cover.png"
        val coverPath = File(getAppContext().cacheDir, "convert")
        if (!coverPath.exists()) coverPath.mkdirs()
        val outPng = File(coverPath, languageResId).absolutePath
        // The cover is only built when the cached PNG is missing and ActivityTracker has an
        // activity; otherwise writeCover still gets outPng as it stands.
        if (!File(outPng).exists()) {
            (ActivityTracker.pausedActivity?.get())?.also {
                val bmSrc = (ContextCompat.getDrawable(it, R.drawable.icon_auto_convert_music_default) as BitmapDrawable).toBitmap()
                val bmTag = (ContextCompat.getDrawable(it, R.drawable.icon_auto_convert_tag) as BitmapDrawable).toBitmap().let {
                        b -> Bitmap.createScaledBitmap(b, 42, 36, true)
                }
                // Places the scaled 42x36 tag at the top-right: a 200-wide icon gives offsetX 158;
                // a tag wider than the icon is drawn at 0.
                val max = bmSrc.width - bmTag.width
                val offsetX = (if (max < 0) 0 else max).toFloat()
                // Drawing needs a mutable copy; if copying fails the plain icon is saved instead.
                val resultBm = runCatching {
                    bmSrc.copy(bmSrc.config!!, true).also {
                        val canvas = Canvas(it)
                        canvas.drawBitmap(bmTag, offsetX, 0f, null)
                    }
                }.getOrDefault(bmSrc)
                val savePath = File(getAppContext().cacheDir, "convert")
                if (!savePath.exists()) savePath.mkdirs()
                File(savePath, languageResId).apply { saveBitmapAsPng(this, resultBm) }
            }
        }
        logDebug("write result:" + CoverWriter.writeCover(getAppContext(), videoPath, outPng, videoPath),
            "Mp3ConvertManager")
    }

    fun cancel() {
        convertTask?.cancel()
    }
}
