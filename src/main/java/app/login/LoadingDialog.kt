package app.login

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A spinner over the page while a request runs. With [cancelable] false, back and taps outside
 * don't close it; [onDismiss] runs when it is closed.
 */
@Composable
fun LoadingDialog(cancelable: Boolean = true, color: Color = Color.White, onDismiss: () -> Unit = {}) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    ) {
        CircularProgressIndicator(Modifier.size(40.dp), color = color, strokeWidth = 3.dp)
    }
}
