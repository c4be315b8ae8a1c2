/*
 * Renders a screen that lists playlists, lets the user select them and starts a transfer of the
 * selection. A TransferViewModel taken from a remembered store owner holds the entities and the
 * selectedNames list. The header checkbox, each PlaylistItem and the transfer button all read that
 * list, and PlaylistItem adds or removes names in it directly. On first composition, appName's
 * extensions receive the view model and the cover and title states. Pressing the button shows a
 * LoadingDialog that stays open until the callback passed with BeginTransferPlaylist clears the
 * browser flag.
 */
package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.CommonLayoutWithTitleBar
import app.compose.CommonButton
import app.login.LoadingDialog
import app.compose.VerticalSpacer
import app.compose.NavigationHelper.navController
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.compose.showImage
import app.dallezo.rememberViewModelStoreOwner
import app.permission.CheckBox
import playlist.PlaylistTransferItem
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily

@Composable
fun TransferScreen(
    appName:String,
){
    // the view model is scoped to a store owner keyed by the lifecycle owner local and the view model class
    val viewModelStoreOwner = rememberViewModelStoreOwner(
        LocalLifecycleOwner.hashCode().toString() + "_" + TransferViewModel::class.java.name,
        true
    )
    // The view model comes from that store owner rather than the default one, so its lifetime
    // follows the remembered store.
    val viewModel: TransferViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)

    // Keyed on Unit, this runs once when the screen enters composition, and a later change of
    // appName does not rerun it.
    LaunchedEffect(Unit){
        appName.browserByHandler(viewModel)
    }

    // The header shows a null icon and a blank title until these states are set.
    val coverImage = remember{ mutableStateOf<Drawable?>(null) }
    val title = remember{ mutableStateOf("") }
    // This flag becomes true on the button press and false only through the lambda handed to
    // BeginTransferPlaylist.
    val browser = remember{ mutableStateOf(false) }

    LaunchedEffect(Unit){
        appName.shareActor(coverImage, title)
    }

    CommonLayoutWithTitleBar(
        navController.get(),
        title = "Playlist transfer",
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        VerticalSpacer(8f)

        AppIconHeader(icon = coverImage.value, title = title.value)

        VerticalSpacer(18f)

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = stringResource(2131952809),
                modifier = Modifier.weight(1f),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = montserratFamily
            )
            Row(
                modifier = Modifier.noIndicationClickable {
                    // One toggle action covers both the label and the checkbox in this row, and
                    // the view model decides whether to select or clear all.
                    viewModel.dispatch(TransferViewModel.Action.SelectAllOrNot)
                }
            ){
                Text(
                    text = stringResource(2131951670),
                    color = appColors().textSecondary,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily
                )
                VerticalSpacer(2f)
                CheckBox(
                    modifier = Modifier.size(24.dp),
                    checked = when{
                        // The empty case is checked first because with no entities both sizes are
                        // 0 and would match; with 3 entities, 3 selected names shows checked and 2
                        // does not.
                        viewModel.entities.isEmpty() -> false
                        viewModel.selectedNames.size == viewModel.entities.size -> true
                        else -> false
                    },
                )
            }
        }

        VerticalSpacer(10f)

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ){
            // Every row shares the same selectedNames list, so toggling a row recomposes the
            // header checkbox and the button below.
            items(viewModel.entities){ entity ->
                PlaylistItem(
                    entity,
                    viewModel.selectedNames,
                )
            }
        }

        VerticalSpacer(12f)
        // The button exists only while at least one name is selected.
        if (viewModel.selectedNames.isNotEmpty()){
            CommonButton(
                modifier = Modifier.size(240.dp, 44.dp),
                text = stringResource(2131951729),
                onClick = {
                    browser.value = true
                    viewModel.dispatch(
                        TransferViewModel.Action.BeginTransferPlaylist { browser.value = false }
                    )
                }
            )
        }

        VerticalSpacer(30f)
    }

    if (browser.value){
        // EmptyCallback ignores dismiss requests, so the dialog disappears only when browser turns
        // false.
        LoadingDialog(onDismiss = EmptyCallback)
    }
}

/**
 * Selection is keyed by playlistName, so rows with the same name toggle and show as checked
 * together.
 */
@Composable
fun PlaylistItem(
    entity: PlaylistTransferItem,
    selectList:SnapshotStateList<String>,
){

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .rippleClickable {
                // A name already present is removed and any other name is appended, so this path
                // never adds a name twice.
                when {
                    selectList.contains(entity.playlistName) ->
                            selectList.remove(entity.playlistName)
                    else -> selectList.add(entity.playlistName)
                }
            }
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        showImage(
            model = entity.cover,
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(8.dp))
        )

        VerticalSpacer(8f)

        Column(Modifier.weight(1f)){
            Text(
                entity.playlistName,
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = montserratFamily
            )
            VerticalSpacer(4f)
            // The count is the size of musicIds, so 12 ids show as "12 songs".
            Text(
                "${entity.musicIds.size} songs",
                color = appColors().textSecondary,
                fontSize = 12.sp,
                fontFamily = montserratFamily
            )
        }

        // This checkbox only reflects membership, because the click is handled on the whole row.
        CheckBox(
            modifier = Modifier.size(24.dp),
            checked  = selectList.contains(entity.playlistName)
        )
    }
}
