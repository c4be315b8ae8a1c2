/*
 * Builds a centred confirm dialog with an optional opt-out check. The tick lives in local Compose
 * state and is read again at each close, so every callback gets its value at the moment the dialog
 * closes.
 */
package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The tip dialog of the root page (play together, corrupted file): title, message in
 * [msgTextStyle], a "don't show again" check ([tipText]) and two buttons. Both buttons close it:
 * [posBtnText] first reports [onConfirm], then each reports [onDismiss]; both get whether the check
 * is ticked. Back and outside taps close it too when [isCancelable] / [cancelOnTouchOutside].
 */
@Composable
fun showTextDialog(
    title: String,
    message: String,
    negBtnText: String,
    posBtnText: String,
    msgTextStyle: TextStyle,
    tipText: String,
    isCancelable: Boolean,
    cancelOnTouchOutside: Boolean,
    onDismiss: (Boolean) -> Unit,
    onConfirm: (Boolean) -> Unit
) {
    // Remembered per composition, so the tick starts unticked each time the dialog enters
    // composition.
    var dontShow by remember { mutableStateOf(false) }
    val textColor = MaterialTheme.colors.onSurface
    // A back press or outside tap, when allowed, reports only onDismiss and never onConfirm.
    CenterDialog(
        onDismiss = { onDismiss(dontShow) },
        dismissOnBackPress = isCancelable,
        dismissOnClickOutside = cancelOnTouchOutside
    ) {
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp)) {
            // An empty title drops both the text and its 12 dp gap, so the message starts right at
            // the top padding.
            if (title.isNotEmpty()) {
                Text(title, color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                VerticalSpacer(12.dp)
            }
            Text(message, style = msgTextStyle, color = textColor.copy(alpha = 0.7f))
            // With an empty tipText no check is shown, so dontShow stays false and both callbacks
            // always get false.
            if (tipText.isNotEmpty()) {
                VerticalSpacer(8.dp)
                // The whole row toggles the tick, not only the box, so the label is a tap target
                // too.
                Row(Modifier.clickable { dontShow = !dontShow }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = dontShow, onCheckedChange = { dontShow = it })
                    Text(tipText, color = textColor.copy(alpha = 0.7f), fontSize = 12.sp)
                }
            }
            VerticalSpacer(20.dp)
            Row(Modifier.fillMaxWidth()) {
                CommonButton(
                    Modifier.weight(1f),
                    negBtnText,
                    textColor = textColor,
                    backgroundColor = textColor.copy(alpha = 0.1f)
                ) {
                    onDismiss(dontShow)
                }
                WidthSpacer(12.dp)
                // onConfirm runs before onDismiss, so the caller acts on the choice before
                // closing; a caller handling both callbacks gets the tick twice.
                CommonButton(Modifier.weight(1f), posBtnText) {
                    onConfirm(dontShow)
                    onDismiss(dontShow)
                }
            }
        }
    }
}
