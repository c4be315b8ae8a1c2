/*
 * Backs a screen listing the user's own listening rooms. It pages rooms in from roomTabLoader into
 * roomList, keeps loading, error and dialog flags in viewState, and handles deleting and editing.
 * The UI sends its intents through dispatch, which either updates viewState directly for the
 * delete dialog or calls the private load, delete and navigation methods. After each load or
 * delete, offset is set to roomList.size, so the next page request continues from the end of the
 * list. Without a connection, each network action shows a toast instead.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.base.encode
import app.compose.getLocalizedString as getString
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import app.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeningroom.RoomTypes
import listeningroom.RoomViewState
import navigation.AppNavigator
import navigation.RoutePaths

class MyListeningRoomViewModel : ViewModel() {

    /**
     * Always replaced with a copy, so Compose sees a new value; fields not named in a copy keep
     * their previous values.
     */
    var viewState by mutableStateOf(RoomViewState())

    @JvmField
    var offset = 0
    @JvmField
    var reqSize = 20

    var roomList = mutableStateListOf<RoomInfo>()

    private fun deleteRoom(info: RoomInfo) {
        if (!NetworkChecker.isConnected()) {
            toast(getString(R.string.network_error_toast))
            return
        }
        viewState = viewState.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val success = roomTabLoader.removeRoom(info.id)
            if (success) {
                roomList.remove(info)
                // Removing a room shrinks the offset too. For example, with 40 loaded, deleting
                // one gives 39, so the next page does not skip a room on the server.
                offset = roomList.size.coerceAtLeast(0)
                withContext(Dispatchers.Main) {
                    dispatch(RoomAction.Dismiss)
                    roomTabLoader.roomDeleted.tryEmit(info.id)
                }
                // The local row is deleted only after the server reports success.
                BaseDatabase.instance.roomDao().deleteById(info.id)
            }
            // Runs whether or not the removal succeeded, so the spinner always stops.
            withContext(Dispatchers.Main) {
                viewState = viewState.copy(isLoading = false)
            }
        }
    }

    private fun loadMyRoomList(loadMore: Boolean = false) {
        if (!NetworkChecker.isConnected()) {
            toast(getString(R.string.network_error_toast))
            // The screen shows the error state and clears both spinners, since no request will
            // run.
            viewState = viewState.copy(isError = true, isLoading = false, isLoadingMore = false)
            return
        }
        // A first load or refresh shows the full-screen loader, while paging shows the footer
        // loader.
        if (!loadMore) {
            viewState = viewState.copy(isLoading = true)
        } else {
            viewState = viewState.copy(isLoadingMore = true)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val newList = roomTabLoader.loadRooms(offset, reqSize)
                roomList.addAll(newList)
                offset = roomList.size.coerceAtLeast(0)
                // A full page means more may exist. With reqSize 20, receiving 20 rooms sets
                // hasMore to true, while receiving 13 sets it to false.
                viewState = viewState.copy(hasMore = newList.size == reqSize)
                Analytics.track(
                    "listening_room",
                    "act" to "room_manage_show",
                    "count" to newList.size.toString()
                )
            }
            // Runs after every load attempt, whether it succeeded or not
            withContext(Dispatchers.Main) {
                viewState =
                    viewState.copy(isError = result.isFailure, isLoading = false, isLoadingMore = false)
            }
        }
    }

    private fun openEditRoomPage(info: RoomInfo) {
        if (NetworkChecker.isConnected()) {
            // The title and cover pass through encode before becoming path segments of the edit
            // route.
            AppNavigator.navigate(
                "${RoutePaths.roomEdit.base}/${RoomTypes.nameOf(info.type)}/${info.id}/${
                    encode(
                        info.title
                    )
                }/${encode(info.cover)}/${info.yType}"
            )
        } else {
            toast(getString(R.string.network_error_toast))
        }
    }

    fun dispatch(action: RoomAction) {
        when (action) {
            is RoomAction.Show -> {
                // The room is held so the delete dialog knows its target; Dismiss clears it.
                viewState = viewState.copy(showDeleteDialog = true, selectedRoom = action.room)
                return
            }

            is RoomAction.Dismiss -> {
                viewState = viewState.copy(showDeleteDialog = false, selectedRoom = null)
                return
            }

            is RoomAction.Edit -> {
                openEditRoomPage(action.room)
                return
            }

            is RoomAction.Delete -> {
                deleteRoom(action.room)
                return
            }

            is RoomAction.Refresh -> {
                // Clearing the list and zeroing offset first makes the reload fetch the first page
                // and replace the list rather than append to it.
                roomList.clear()
                offset = 0
                viewState = viewState.copy(hasMore = false)
                loadMyRoomList()
            }

            is RoomAction.LoadMore -> {
                loadMyRoomList(loadMore = true)
            }
        }
    }

    init {
        // The first page loads as soon as the ViewModel is created.
        loadMyRoomList()
    }
}
