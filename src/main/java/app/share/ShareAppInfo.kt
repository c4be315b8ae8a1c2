/*
 * Describes one share target: an app package and launch class, with a display name, icon and
 * alias. share() either copies the text to the clipboard or passes it to
 * ShareViewModel.shareTextTo. The factory builds fixed entries whose pkgName is a key such as
 * "save_image" and whose launchClassName is empty.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.compose.getLocalizedString
import app.context.AppContext
import app.util.toast
import com.raldanor.musicplayer.R

data class ShareAppInfo(
    val pkgName: String,
    val launchClassName: String,
    val appName: String,
    val icon: Drawable?,
    val alias: String?,
) {
    /** The name shown under the app's icon. */
    val label: String get() = appName

    fun share(shareText: String) {
        // The "copy_text" key, which ShareAppsViewModel adds, is handled here instead of being
        // launched: the text goes to the clipboard and a success toast follows.
        if (pkgName == "copy_text") {
            val clipboard =
                AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", shareText)
            clipboard.setPrimaryClip(clip)
            getLocalizedString(R.string.Library_edit_copy_text_success).toast(true)
        } else {
            // Every other pkgName goes to ShareViewModel.shareTextTo with its launch class,
            // including the factory's "save_image" and "more".
            ShareViewModel.shareTextTo(shareText, pkgName, launchClassName)
        }
    }

    object ShareAppInfoFactory {
        fun createSaveImageAction(): ShareAppInfo {
            return ShareAppInfo(
                "save_image",
                "",
                getLocalizedString(R.string.lyrics_share_save_image),
                ContextCompat.getDrawable(
                    AppContext.getAppContext(),
                    R.drawable.icon_share_save
                ),
                "save"
            )
        }

        fun createMoreAction(): ShareAppInfo {
            return ShareAppInfo(
                "more",
                "",
                getLocalizedString(R.string.Lyric_feedback_more),
                ContextCompat.getDrawable(
                    AppContext.getAppContext(),
                    R.drawable.icon_share_more
                ),
                "more"
            )
        }
    }
}
