/*
 * Shows a dismissable sheet at 30 dp elevation whose body is the shared
 * BottomDialogHolder.bottomDialogContent, passing onDismiss straight through.
 */
package app.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.compose.DismissableSheet

@Composable
fun ShowDismissableDialog(onDismiss: () -> Unit) {
    DismissableSheet(
        elevation = 30.0.dp,
        onDismiss = onDismiss,
        content = BottomDialogHolder.bottomDialogContent
    )
}
