package app.permission

import androidx.compose.runtime.Composable
import com.raldanor.musicplayer.R

/**
 * The dialog that explains why the music permission is asked (PermissionDialog), with the given
 * message: deny closes it, confirm goes on to the system request.
 */
@Composable
fun PermissionRationaleDialog(
    message: Int = R.string.permission_dialog_title,
    onDeny: () -> Unit,
    onConfirm: () -> Unit
) = PermissionDialog(titleRes = message, onDismiss = onDeny, onAllowClick = onConfirm)
