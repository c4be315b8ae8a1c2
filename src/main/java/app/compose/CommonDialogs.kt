/*
 * Three dialog layouts built on Compose's Dialog: CenterDialog is the rounded, side-padded
 * container, and showTextDialog fills it with a title, a message and two buttons. MessageDialog is
 * a separate spinner dialog with its own dark background. Each dialog stays on screen while its
 * caller keeps composing it. The dismiss callbacks only report a request, so the caller must stop
 * composing the dialog for it to close. showTextDialog's buttons report the choice first and then
 * ask for dismissal, so the caller sees the choice before it removes the dialog.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Dialog centred on screen, [horizontalPadding] from both sides, on a rounded [backgroundColor]. */
@Composable
fun CenterDialog(
    horizontalPadding: Dp = 38.dp,
    onDismiss: () -> Unit,
    backgroundColor: Color = MaterialTheme.colors.surface,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    // usePlatformDefaultWidth is off so the platform's default dialog width does not narrow the
    // window; the width comes from the padding instead, so with the 38.dp default the content is
    // the screen width minus 76.dp.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // The rounded background is applied after the padding, so the coloured card is inset and
        // the padded edges stay see-through.
        Box(
            Modifier.fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .background(backgroundColor, RoundedCornerShape(12.dp)),
            content = content
        )
    }
}

/** Progress dialog with an optional line of [text] under the spinner. */
@Composable
fun MessageDialog(
    text: String? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onDismiss: () -> Unit = {}
) {
    // This one keeps the platform's default width, so it wraps its small content rather than
    // spanning the screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside)
    ) {
        Column(
            Modifier.background(Color(0xCC000000), RoundedCornerShape(12.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LoadingView(Modifier.size(32.dp), color = Color.White)
            // The spacer and the text appear only together: a null or empty text leaves just the
            // spinner, with no empty gap below it.
            if (!text.isNullOrEmpty()) {
                VerticalSpacer(12.dp)
                Text(text, color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

/**
 * Title, message and two buttons. A button reports its choice to [onConfirm] (true for
 * [confirmText]) and then calls [onDismiss], as back and outside taps do when [cancelable].
 */
@Composable
fun showTextDialog(
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    onDismiss: () -> Unit = {},
    cancelable: Boolean = true,
    onConfirm: (Boolean) -> Unit
) {
    val textColor = MaterialTheme.colors.onSurface
    // One cancelable flag controls both the back press and the outside tap.
    CenterDialog(onDismiss = onDismiss, dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable) {
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp)) {
            // An empty title drops the title and its spacer, so the message moves to the top.
            if (title.isNotEmpty()) {
                Text(title, color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                VerticalSpacer(12.dp)
            }
            // The message is drawn at 70% of the surface text colour, so it reads as secondary to
            // the title.
            Text(message, color = textColor.copy(alpha = 0.7f), fontSize = 14.sp)
            VerticalSpacer(24.dp)
            Row(Modifier.fillMaxWidth()) {
                // Cancel is on the left with a faint fill made from the text colour; confirm is on
                // the right with CommonButton's default primary fill and white text.
                CommonButton(
                    Modifier.weight(1f),
                    cancelText,
                    textColor = textColor,
                    backgroundColor = textColor.copy(alpha = 0.1f)
                ) {
                    // The choice is reported before dismissal, so onConfirm runs while the dialog
                    // is still shown.
                    onConfirm(false)
                    onDismiss()
                }
                WidthSpacer(12.dp)
                CommonButton(Modifier.weight(1f), confirmText) {
                    onConfirm(true)
                    onDismiss()
                }
            }
        }
    }
}
