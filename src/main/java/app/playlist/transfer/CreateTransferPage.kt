/*
 * Builds the screen where the user picks the app to transfer playlists from. When the page is
 * first composed, a LaunchedEffect walks every TransferSource and loads each app's installed flag,
 * label and icon on the IO dispatcher. It appends a row only for installed sources that the config
 * allows, and because the list is a snapshot list, each append recomposes the page. Rows are drawn
 * under a titled app bar, and each row is wired to a remembered AppSelectAction. A
 * document-permission dialog is composed only while openDialog holds true.
 */
package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonLayoutWithTitleBar as AppBar
import app.compose.NavigationHelper
import app.compose.VerticalSpacer
import app.config.PlaylistTransferConfig
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playlist.transfer.TransferSource

@Composable
fun CreateTransferPage() {
    val infos = remember {
        SnapshotStateList<Triple<String, Drawable?, TransferSource>>()
    }

    val openDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once while the page stays composed. Clearing first keeps a rerun
    // from duplicating rows.
    LaunchedEffect(Unit) {
        infos.clear()
        TransferSource.entries
            .forEach {
                // Sources load on IO one at a time, so rows appear in TransferSource entry order
                // as each load finishes.
                val appInfo =
                    withContext(Dispatchers.IO) { TransferAppInfoLoader(it).load() }
                // A source gets a row only when canTransferTo passes and appInfo.first, the
                // installed flag, is true.
                if (PlaylistTransferConfig.TransferHelper.canTransferTo(it)) {
                    if (appInfo.first) {
                        infos.add(
                            Triple(
                                appInfo.second, appInfo.third, it
                            )
                        )
                    }
                }
            }
    }

    AppBar(
        navController = NavigationHelper.navController.get(),
        title = stringResource(R.string.playlist_transfer),
    ) {
        VerticalSpacer(12)
        Text(
            text = stringResource(R.string.select_app),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontFamily = appFontFamily
        )
        VerticalSpacer(8)
        // remember(source) keeps one AppSelectAction per source across recompositions instead of
        // building a new one each time.
        infos.forEach { (label, icon, source) ->
            AppIconHeader(icon, label, remember(source) { AppSelectAction(source) })
        }
    }

    if (openDialog.value) {
        DocumentPermissionDialog(
            openDialog = openDialog,
            onPermissionChange = HideStateCallback
        )
    }
}
