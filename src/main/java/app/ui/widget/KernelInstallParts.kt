package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.util.AnalyticsEvents

/*
 * The forms in which PlayerKernelInstallLayout (the player kernel download shown by the playback settings,
 * the retro equalizer and the player) calls the app's dialogs.
 */

/** Colours of the kernel download's dialogs. */
object KernelInstallColors {
    val loadingDialog = Color(0xCC000000)
}

/** A progress message dialog; [cancelable] lets back and a tap outside close it through [onClose]. */
@Composable
fun MessageDialog(cancelable: Boolean, color: Color, text: String, onClose: () -> Unit) =
    app.compose.MessageDialog(text = text, dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable, onDismiss = onClose)

/** A two-button dialog: [onAction] gets true for the confirm button and false for cancel; closing it otherwise calls [onClose]. */
@Composable
fun showTextDialog(
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    onClose: (Boolean) -> Unit,
    onAction: (Boolean) -> Unit
) = app.compose.showTextDialog(
    title, message, confirmText, cancelText,
    onDismiss = { onClose(false) },
    cancelable = cancelable && canceledOnTouchOutside,
    onConfirm = onAction
)

/** The string [id] formatted with [args]. */
@Composable
fun stringResourceWithArgs(id: Int, args: Array<String>): String = stringResource(id, *args)

/** The string of this resource id in the app's language. */
fun Int.getLocalizedString(): String = app.compose.getLocalizedString(this)

/** A page event of the kernel download ("loading_show", "net_win_click", …) with the page it came from. */
fun AnalyticsEvents.trackPageEvent(eventName: String, page: String?) = trackEvent(eventName, page)
