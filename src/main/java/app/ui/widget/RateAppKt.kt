package app.ui.widget

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import app.compose.getLocalizedString
import app.context.AppContext
import com.raldanor.musicplayer.R
import app.util.SimInfoHolder

/**
 * Dialog prompting the user to rate the app.
 */
@Composable
internal fun RateDialog(onDismiss: () -> Unit) {
    // Both dismissal paths end in onDismiss through onToastShown. The store opens only on a
    // positive confirm.
    showTextDialog(
        title = getLocalizedString(R.string.rating),
        message = getLocalizedString(R.string.rating_title),
        confirmText = getLocalizedString(R.string.confirm),
        dismissText = getLocalizedString(R.string.rating_exit),
        onToastShown = {
            onDismiss.invoke()
        },
        onConfirm = {
            if (it) {
                openStoreListing()
            }
        },
    )
}

/**
 * Opens the store listing for this app: Google Play first; if it is not
 * installed and the device brand matches the first entry of
 * `SimInfoHolder.brands`, the Huawei AppGallery; otherwise the Play Store
 * web page.
 */
fun openStoreListing() {
    // Any failure, including a missing browser for the web fallback, is swallowed and nothing is
    // shown.
    runCatching {
        val context = AppContext.getAppContext()
        val uri = "market://details?id=${context.packageName}"
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            setPackage("com.android.vending")
            // The start comes from the application context, not an activity, so each intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no Play Store activity resolves, it falls through to the next store instead of
        // throwing.
        if (marketIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(marketIntent)
            return
        }

        val huaweiIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            setPackage("com.huawei.appmarket")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val isHuawei = SimInfoHolder.brands[0] == SimInfoHolder.info().brand
        if (isHuawei && huaweiIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(huaweiIntent)
            return
        }

        // The web intent has no package, so any app handling the link may open it.
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(webIntent)
    }
}
