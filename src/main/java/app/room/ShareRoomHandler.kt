/*
 * Runs with the share target the user picked. It builds the share text from a localized suggestion
 * line and the room's play URL. It then copies that text to the clipboard or sends it to the
 * chosen app, logs the result and calls onShared.
 */
package app.room

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.StoragePaths
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R

class ShareRoomHandler(
    private val shareUrl: String,
    private val onShared: () -> Unit
) : (ShareAppInfo) -> Unit {
    override fun invoke(info: ShareAppInfo) {
        val suggestTitle = getLocalizedString(R.string.listening_room_share_suggest)
        val shareText = suggestTitle + "\n" + StoragePaths.buildShareUrl("play", shareUrl)
        // The "copy_text" package name takes the clipboard path instead of launching an app.
        if (info.pkgName == "copy_text") {
            // 复制文本到剪贴板
            val clipboard =
                AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", shareText)
            clipboard.setPrimaryClip(clip)
            toast(getLocalizedString(R.string.string_holder_47), true)
            AnalyticsEvents.sendEvent("share_room_suc", "act" to "copy")
        } else {
            ShareViewModel.ShareIntents.shareTextTo(
                shareText,
                info.pkgName,
                info.launchClassName
            )
            // The target package name is logged as the action.
            AnalyticsEvents.sendEvent("share_room_suc", "act" to info.pkgName)
        }
        // Runs after either path.
        onShared()
    }
}
