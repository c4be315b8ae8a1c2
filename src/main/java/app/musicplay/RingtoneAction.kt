/*
 * Opens the set-ringtone dialog for the playing song; an online song must first have a cached
 * ringtone file, and without one a tip toast is shown instead.
 */
package app.musicplay

import app.compose.getLocalizedString
import app.context.AppContext
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import java.io.File

class RingtoneAction(
    private val viewModel: MusicPlayViewModel,
) : () -> Unit {
    override fun invoke() {
        // With no play info no dialog opens, but the ringtone event below is still logged.
        viewModel.playInfo?.let { playerInfo->
            if (playerInfo.isOnlineMusic()){
                playerInfo.id.let { id ->
                    val onlinePath =
                        File(AppContext.get().cacheDir, "ringtone_download").apply { if (!exists()) mkdirs() }.absolutePath
                    // For id 42 this is 42_ringtone_download inside the ringtone_download cache
                    // folder.
                    val file = File(onlinePath, "${id}_ringtone_download")
                    if (!file.exists()){
                        // 文件不存在
                        getLocalizedString(R.string.song_info_tips4).toast(true)
                        AnalyticsEvents.logActionEvent("ringtone", detail = "detail")
                        // This early return skips both the dialog and the final log.
                        return
                    }
                }

            }

            viewModel.handleAction(UiRequest.ShowSetRingtoneDialog(true))
        }

        AnalyticsEvents.logActionEvent("ringtone", detail = "detail")
    }
}
