package app.ui.widget

import androidx.compose.runtime.Composable

/**
 * The rating dialog's form of the text dialog: [dismissText] labels the cancel button, [onConfirm]
 * gets true for confirm and false for cancel, and [onToastShown] runs whenever the dialog closes.
 */
@Composable
fun showTextDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onToastShown: () -> Unit,
    onConfirm: (Boolean) -> Unit,
) = app.compose.showTextDialog(
    title = title, message = message, confirmText = confirmText, cancelText = dismissText,
    onDismiss = onToastShown, onConfirm = onConfirm,
)
