/*
 * Shows the search list used to add audio to a playlist. It gets PlaylistAudioSearchViewModel from
 * a remembered store owner and starts the model's init once with the given playlist data. While
 * the model reports loading, it draws nothing. Otherwise it shows a ListLayout that wraps a
 * LazyColumn filled by SearchContent. A tap anywhere in the column or a scroll of the list clears
 * focus.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.ListLayout
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.dallezo.rememberViewModelStoreOwner

@Composable
fun PlaylistAudioSearchPage(
    addToPlaylistId: String,
    playlistAudios: List<AudioInfo>,
    isFromPlaylist: Boolean,
) {
    // The view model lives in a store owner keyed by the local lifecycle owner
    val owner = rememberViewModelStoreOwner(
        LocalLifecycleOwner.current.hashCode().toString() + "_" + PlaylistAudioSearchViewModel::class.java.name,
        true
    )
    val model: PlaylistAudioSearchViewModel = viewModel(viewModelStoreOwner = owner)
    // With a Unit key, init runs once when this composable enters composition, so new argument
    // values on a later recomposition are not passed to the model from here.
    LaunchedEffect(Unit) {
        model.init(playlistAudios, addToPlaylistId, isFromPlaylist)
    }

    // The early return leaves the page blank until the model's loading flag turns false.
    if (model.viewStatus.loading) {
        return
    }
    val focusManager = LocalFocusManager.current
    // Remembered so one connection instance is kept across recompositions.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                focusManager.clearFocus()
                // Returning Zero consumes none of the scroll, so the list still scrolls normally
                // after focus is cleared.
                return Offset.Zero
            }
        }
    }
    val modifier = Modifier.fillMaxSize()
    Column(
        modifier = modifier
            .pointerInput(modifier) {
                detectTapGestures { focusManager.clearFocus() }
            }
    ) {
        Spacer(modifier = Modifier.padding(top = 8.dp))
        // The empty-result and refreshing flags come from the model; showLoadingView is false, and
        // loading is covered by the early return above.
        ListLayout(
            model.viewStatus.emptyResult,
            model.viewStatus.refreshing,
            showLoadingView = false
        ) {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)) {
                // Called inside the LazyColumn's list scope, so SearchContent supplies the list's
                // items.
                SearchContent(model = model)
            }
        }
    }
}
