package personalise

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.mine.LockScreenViewModel
import app.util.AnalyticsEvents

/** An event with the style it is about. */
fun AnalyticsEvents.logEvent(eventName: String, style: String?) = logEvent2(eventName, "style" to style)

/** The lock-screen permission sheet: a bottom sheet [bottomPadding] dp from the bottom; [onClose] closes it. */
@Composable
fun AnimBottomDialog(bottomPadding: Int, onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    app.compose.AnimBottomDialog(bottomPadding = bottomPadding.dp, onDismiss = onClose) { content() }

/**
 * Opens the system page where the app is allowed to show over the lock screen: MIUI's permission
 * editor for this app where there is one, else the "display over other apps" page. The sheet stays
 * open; back on the page, the resume check applies the pending style once the permission is there.
 */
fun openLockScreenSettings(context: Context, lockVm: LockScreenViewModel) {
    val miui = Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.packageName)
    val overlay = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
    val intent = if (miui.resolveActivity(context.packageManager) != null) miui else overlay
    runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** "Continue" on the permission sheet: closes it without applying (the first commit's ResetSelectionAction). */
fun resetSelectionAction(lockVm: LockScreenViewModel) = ResetSelectionAction(lockVm)()
