/*
 * Shows the search page for adding audio to a playlist, backed by a PlaylistViewModel2 held in a
 * store owner keyed to the current lifecycle owner. The first time the page is entered, it copies
 * the arguments into the view model and starts the load in the view model's scope; later entries
 * reuse that state. While the view state is hidden nothing is drawn; otherwise the list sits
 * inside PageStateLayout, and taps or scrolls clear keyboard focus.
 */
package app.playlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.onPointerTap
import app.dallezo.rememberViewModelStoreOwner
import app.playlist2.PlaylistManager
import app.widget.PageStateLayout
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.launch

@Composable
fun PlaylistAudioSearchPage(
    addToPlaylistId: String,
    playlistAudios: List<AudioInfo>,
    playlistManager: PlaylistManager? = null
) {
    // The key joins the lifecycle owner's hash code with the view model class name, so each host
    // lifecycle owner gets its own store and therefore its own view model.
    val viewModelStoreOwner = rememberViewModelStoreOwner(
        "${LocalLifecycleOwner.current.hashCode()}_${PlaylistViewModel2::class.java.name}",
        true
    )
    val viewModel: PlaylistViewModel2 = viewModel(viewModelStoreOwner = viewModelStoreOwner)
    LaunchedEffect(Unit) {
        // isEditing lives in the view model, so entering again with the same view model skips this
        // block and keeps the loaded data. Clearing before addAll stops the list from gaining
        // duplicates.
        if (!viewModel.isEditing) {
            viewModel.playlistManager = playlistManager
            viewModel.playlistAudios.clear()
            viewModel.playlistAudios.addAll(playlistAudios)
            viewModel.addToPlaylistId = addToPlaylistId
            viewModel.viewModelScope.launch {
                PlaylistAudioSearchLoad(viewModel, playlistManager)
            }
            // Set straight after launch, which does not wait for the load to finish.
            viewModel.isEditing = true
        }
    }
    if (!viewModel.viewState.value.isHidden) {
        val focusManager = LocalFocusManager.current
        // remember keeps one connection across recompositions, and returning Offset.Zero consumes
        // nothing, so the list still scrolls the full amount.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                // Scrolling the list drops the keyboard focus.
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    focusManager.clearFocus()
                    return Offset.Zero
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxSize().onPointerTap {
                focusManager.clearFocus()
            }
        ) {
            Spacer(modifier = Modifier.padding(top = 8.dp))
            PageStateLayout(
                state = viewModel.viewState.value.pageState,
                order = viewModel.viewState.value.order,
                showOrderButton = false
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection),
                    content = PlaylistSearchListContent(viewModel)
                )
            }
        }
    }
}
