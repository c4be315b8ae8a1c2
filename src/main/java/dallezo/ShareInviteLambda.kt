/*
 * Builds an invite message from a localized string and a link carrying the current room id, app
 * channel and profile photo index. It then either copies the message to the clipboard and shows a
 * toast, or passes it to shareTextTo with the chosen package and activity. onDismiss runs after
 * either path, and an analytics event naming the target app is logged last.
 */
package dallezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.util.AnalyticsEvents
import app.util.showToast
import app.config5.AppInfo
import app.context.AppContext
import profile.ProfileManager
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.dallezo.DalleZoManager
import app.compose.getLocalizedString as resString

/**
 * Shares the room invite link to the chosen app, or copies it to the clipboard.
 */
class ShareInviteLambda(
    private val onDismiss: () -> Unit
) : (ShareAppInfo) -> Unit {
    override fun invoke(appInfo: ShareAppInfo) {
        with(receiver = appInfo) {
            val channelName = pkgName
            val activityName = launchClassName
            val shareMessage = buildString {
                append(resString(2131952231))
                append('\n')
                // A null roomId leaves the roomId parameter empty rather than writing null.
                append("https://share.example/invite?roomId=${DalleZoManager.roomId ?: ""}")
                append("&channel=${AppInfo.getChannelName()}")
                append("&avatar=${ProfileManager.get(true).profilePhotoIndex}")
            }

            // A pkgName of copy_text selects the clipboard path instead of launching an app.
            if (channelName == "copy_text") {
                val clipboard = AppContext.appContext
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", shareMessage)
                clipboard.setPrimaryClip(clip)
                showToast(resString(2131951848), true)
            } else {
                ShareViewModel.ShareIntents.shareTextTo(shareMessage, channelName, activityName)
            }
            onDismiss()
        }
        // Uses appName when alias is null.
        AnalyticsEvents.dalleZo(
            "share2plat",
            appInfo.alias ?: appInfo.appName
        )
    }
}
