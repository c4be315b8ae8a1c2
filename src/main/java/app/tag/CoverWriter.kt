package app.tag

import android.content.Context
import android.os.SystemClock
import app.log.Logger2
import app.meltenia.DetachResult
import progress.ProgressListener
import videocut.FFmpegInvoker
import java.io.File

/** Writes a cover picture into an audio file's tags with the FFmpeg module (1 on success). */
object CoverWriter {
    private val silent = object : ProgressListener {
        override fun cmdVersion(message: String) {}
        override fun detachAudio(progress: Int, state: Int, total: Long) {}
    }

    /**
     * Copies [audioPath]'s audio with [coverPath] as its front cover into [outPath] (which may be
     * [audioPath] itself: FFmpeg writes a temporary file that then replaces it). -4 when FFmpeg is
     * not there or throws, -99 when it fails.
     */
    @JvmStatic
    fun writeCover(context: Context, audioPath: String, coverPath: String, outPath: String): DetachResult {
        if (!FFmpegInvoker.isAvailable()) return DetachResult(-4, "FFmpeg not exist or invoke exception!", 0L)
        val start = SystemClock.elapsedRealtime()
        val tmp = "$outPath.cover.tmp"
        val cmds = arrayOf(
            "ffmpeg", "-i", audioPath, "-i", coverPath, "-map", "0:a", "-map", "1:0", "-c", "copy",
            "-id3v2_version", "3", "-metadata:s:v", "comment=Cover (front)", "-f", "mp3", tmp
        )
        val code = try {
            FFmpegInvoker.execute(context, silent, cmds)
        } catch (e: Exception) {
            File(tmp).delete()
            return DetachResult(-4, Logger2.stackTraceToString(e), 0L)
        }
        if (code != 0 || !File(tmp).renameTo(File(outPath))) {
            File(tmp).delete()
            return DetachResult(-99, "execute fail, errCode=$code", SystemClock.elapsedRealtime() - start)
        }
        return DetachResult(1, "execute success", SystemClock.elapsedRealtime() - start)
    }
}
