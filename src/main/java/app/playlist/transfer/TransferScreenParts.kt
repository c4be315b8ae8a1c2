package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavController
import app.compose.rippleClickable
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playlist.transfer.TransferSource

// The pieces of the playlist import pages (CreateTransferPage, TransferScreen) that they name.

/** Fills the header of the import page: the icon and label of the app this route name stands for. */
suspend fun String.shareActor(icon: MutableState<Drawable?>, title: MutableState<String>) {
    val source = TransferSource.fromAppName(this) ?: return
    val info = withContext(Dispatchers.IO) { TransferAppInfoLoader(source).load() }
    title.value = info.second
    icon.value = info.third
}

/** An app's icon and name; a row to tap when [onClick] is given (the app list of CreateTransferPage). */
@Composable
fun AppIconHeader(icon: Drawable?, title: String, onClick: (() -> Unit)? = null) {
    val rowModifier = if (onClick != null) Modifier.fillMaxWidth().rippleClickable(onClick = onClick) else Modifier.fillMaxWidth()
    Row(
        rowModifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (onClick != null) Arrangement.Start else Arrangement.Center
    ) {
        if (icon != null) {
            Image(icon.toBitmap().asImageBitmap(), null, Modifier.size(48.dp))
            Spacer(Modifier.width(12.dp))
        }
        Text(title, color = currentTextStyle().textPrimary, fontSize = 16.sp)
    }
}

/** The import pages' frame: a title bar whose back pops [navController]. */
@Composable
fun CommonLayoutWithTitleBar(
    navController: NavController?,
    title: String,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) = app.compose.CommonLayoutWithTitleBar(
    title = title,
    onBack = { navController?.popBackStack(); Unit },
    horizontalAlignment = horizontalAlignment,
    content = content
)

/** CreateTransferPage's frame under its import name. */
@Composable
fun AppBar(navController: NavController?, title: String, content: @Composable ColumnScope.() -> Unit) =
    CommonLayoutWithTitleBar(navController, title, content = content)

/**
 * Asks for access to the other apps' backup files: Allow reports true to [onPermissionChange],
 * dismissing reports false; either closes the dialog.
 */
@Composable
fun DocumentPermissionDialog(openDialog: MutableState<Boolean>, onPermissionChange: (Boolean) -> Unit) {
    AlertDialog(
        onDismissRequest = { openDialog.value = false; onPermissionChange(false) },
        text = { Text(stringResource(R.string.scan_permission_needed)) },
        confirmButton = {
            TextButton(onClick = { openDialog.value = false; onPermissionChange(true) }) {
                Text(stringResource(R.string.permission_allow))
            }
        }
    )
}
