/*
 * Handler that prepares the set-ringtone view for a local audio file. It checks the file, then
 * takes a title and duration from the media library, FFmpeg metadata and the path, in that order,
 * and publishes the view state. The work runs in a background coroutine, so launch returns true
 * before it completes.
 */
package deeplink

import activity.isDocumentUri
import activity.toReadableDocument
import android.app.Activity
import app.compose.getDisplayTitle
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.context.getAppContext
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.media4.FfmpegInfo
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 外部openSource铃声URL
 */
class OpenRingtone(from: String, private val url: String) : BaseSourceHandler(from) {

    override fun launch(activity: Activity): Boolean {
        kotlinx.coroutines.MainScope().launch(Dispatchers.IO) {
            val file = File(url)
            // A missing, non-regular or unreadable file shows a toast and publishes nothing.
            if (!(file.exists() && file.isFile && file.canRead())) {
                toast(getLocalizedString(R.string.cannot_read_file), true)
                return@launch
            }
            // 直接在本地列表中找，找不到就认为是不存在媒体库的
            val types = listOf(0, 1, 2)
            val audioObj = AudioDataManager.queryAudioByPath(url, types)
            var fileName: String = audioObj?.getDisplayTitle("") ?: ""
            var dur: Long = audioObj?.durationTime ?: 0L
            // Probing runs only when the library gives no title or no positive duration; probe
            // failures are swallowed, and empty or non-positive probe values keep the earlier
            // ones.
            if (fileName.isNullOrEmpty() || dur <= 0) {
                runCatching {
                    val info = FfmpegInfo.read(getAppContext(), url, null)
                    if (info != null) {
                        fileName = info.title.takeUnless { it.isNullOrEmpty() }
                            ?: fileName
                        dur = info.duration?.toLongOrNull()?.takeIf { it > 0 } ?: dur
                    }
                }
            }
            if (fileName.isNullOrEmpty()) {
                // Last-resort title: the document's display name, else the part after the final
                // slash, e.g. "/music/a.mp3" gives "a.mp3", else the whole string.
                fileName = if (url.isDocumentUri()) {
                    url.toReadableDocument()?.name ?: ""
                } else if (!url.isNullOrEmpty() && url.contains("/")) {
                    url.substring(url.lastIndexOf("/") + 1)
                } else url
            }

            withIoContext {
                PlayerUiState.vipInfo.value = SetRingtoneViewState(
                    show = true,
                    path = url,
                    title = fileName,
                    duration = dur,
                    false
                )
            }
        }
        return true
    }
}
