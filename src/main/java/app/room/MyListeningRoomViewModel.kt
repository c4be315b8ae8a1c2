/*
 * Holds the user's own listening rooms for a paged Compose list and routes the page's actions
 * through onAction. The rooms live in a snapshot list, while the flags for spinners, the load-more
 * footer and the manage sheet live in one immutable state value replaced by copy. Loads run on the
 * IO dispatcher and write results back on Main. The offset for the next request is the count of
 * rooms already held, so a refresh resets it to zero and a delete shrinks it. Creating the view
 * model starts the first load.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.RoomMusicDbHelper
import app.compose.encodeUriOrNone
import app.compose.getLocalizedString
import app.intent2.EditMyRoomPage
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的收听室列表ViewModel
 * 管理我的收听室列表的加载和操作
 */
class MyListeningRoomViewModel : ViewModel() {
    
    /**
     * Replaced as a whole with copy on each change so Compose readers see a new value; read it
     * through getState.
     */
    private val state = mutableStateOf(MyListeningRoomViewState())
    fun getState(): MyListeningRoomViewState = state.value
    private val pageSize = 20
    /**
     * Offset sent with the next request: the number of rooms already held, not a page index; after
     * two full pages it is 40.
     */
    private var page = 0
    /**
     * Kept so a refresh can cancel a load that is still running before it clears the list.
     */
    private var loadJob: Job? = null
    
    val roomList = mutableStateListOf<RoomInfo>()
    
    init {
        loadMyRoomList(false)
    }
    
    fun onAction(action: MyListeningRoomAction) {
        when (action) {
            is MyListeningRoomAction.OpenBottomSheetEvent -> {
                // Opens the manage sheet for the tapped room; CancelEvent clears both fields
                // again.
                state.value = getState().copy(
                    openBottomSheet = true,
                    clickRoomInfo = action.roomInfo,
                )
            }
            
            is MyListeningRoomAction.ShowCreateDialogEvent -> onAction(MyListeningRoomAction.OpenBottomSheetEvent(action.roomInfo))

            is MyListeningRoomAction.CancelEvent -> {
                state.value = getState().copy(openBottomSheet = false, clickRoomInfo = null)
            }
            
            is MyListeningRoomAction.EditRoomEvent -> {
                if (NetworkMonitor.isNetworkAvailable()) {
                    action.roomInfo.run {
                        // Route segments are type code, id, encoded title, encoded cover and
                        // yType, in that order.
                        HomePagerRouter.navigate(
                            EditMyRoomPage.route +
                                    "/${type.toTypeString()}/$id/${encodeUriOrNone(title)}/${encodeUriOrNone(cover)}/${yType}"
                        )
                    }
                } else {
                    toast(getLocalizedString(R.string.no_internet_tips), true)
                }
            }
            
            is MyListeningRoomAction.DeleteRoomEvent -> {
                if (NetworkMonitor.isNetworkAvailable()) {
                    // The full-page spinner covers the delete and is cleared on Main below,
                    // whether or not the server accepted it.
                    state.value = getState().copy(isLoading = true)
                    viewModelScope.launch(Dispatchers.IO) {
                        action.roomInfo.also {
                            val roomId = it.id
                            if (ListeningRoomRepository.deleteRoom(roomId)) {
                                roomList.remove(it)
                                // The held list shrank by one, so the next offset follows it; for
                                // example, 40 rooms become 39.
                                page = roomList.size
                                withContext(Dispatchers.Main) {
                                    onAction(MyListeningRoomAction.CancelEvent)
                                    // Closes the sheet and publishes the deleted room's id through
                                    // the repository's shared state.
                                    ListeningRoomRepository.currentRoomNameState.value = roomId
                                }
                                // Cached music rows for the room are dropped only after the server
                                // delete succeeded.
                                RoomMusicDbHelper.dao.deleteRoomMusic(roomId)
                            }
                        }
                        withContext(Dispatchers.Main) {
                            state.value = getState().copy(isLoading = false)
                        }
                    }
                } else {
                    toast(getLocalizedString(R.string.no_internet_tips), true)
                }
            }
            
            is MyListeningRoomAction.RefreshEvent -> {
                // Stops an older load so its page is not appended to the freshly cleared list.
                loadJob?.cancel()
                roomList.clear()
                page = 0
                // Until the new first page answers, load-more stays off, so scrolling cannot start
                // a second request.
                state.value = getState().copy(hasMoreData = false)
                loadMyRoomList(false)
            }
            
            is MyListeningRoomAction.DismissEvent -> {
                // Loads from the current offset and shows the footer spinner instead of the full
                // one.
                loadMyRoomList(true)
            }
        }
    }
    
    /**
     * Loads the next page once the list is scrolled to its last row, while the server has more and
     * no load is running (DismissEvent loads from the current offset).
     */
    fun loadMoreIfNeeded(listState: LazyListState) {
        // With no rows laid out, nothing is decided and nothing loads.
        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return
        val current = getState()
        // Example: with 20 rooms held, a last visible index of 19 meets 19, so the next page is
        // requested; the loading flags stop a second request while one runs.
        if (current.hasMoreData && !current.isLoading && !current.showLoadMoreLoading && lastVisible >= roomList.size - 1) {
            onAction(MyListeningRoomAction.DismissEvent)
        }
    }

    fun loadMyRoomList(loadMore: Boolean) {
        // Without network the page gets a toast, and the flags end as if a load had finished, so
        // no spinner stays up.
        if (!NetworkMonitor.isNetworkAvailable()) {
            toast(getLocalizedString(R.string.no_internet_tips), true)
            state.value = getState().copy(
                hasLoadData = true,
                isLoading = false,
                showLoadMoreLoading = false
            )
            return
        }
        
        // First and refreshed loads show the full spinner; load-more shows only the footer.
        state.value = if (!loadMore) {
            getState().copy(isLoading = true)
        } else {
            getState().copy(showLoadMoreLoading = true)
        }
        
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // A failed fetch is caught here and leaves roomList and page unchanged, and the block
            // below still runs.
            runCatching {
                val list = ListeningRoomRepository.loadMyRoomList(page, pageSize)
                withContext(Dispatchers.Main) {
                    roomList.addAll(list)
                    page = Math.max(0, roomList.size)

                    // A full page suggests more remain: 20 rooms returned keeps load-more on, 7
                    // turns it off; an exact multiple of 20 costs one extra empty request.
                    state.value = getState().copy(hasMoreData = list.size == pageSize)
                }
                
                // Counts the rooms this request returned, not the total held.
                AnalyticsEvents.logEvent2("listening_room",
                    "act" to "room_manage_show",
                    "count" to list.size.toString()
                )
            }
            
            // Runs after success or a caught failure, ending every loading indicator and marking
            // that a load has answered.
            withContext(Dispatchers.Main) {
                state.value = getState().copy(
                    hasLoadData = true,
                    isLoading = false,
                    showLoadMoreLoading = false
                )
            }
        }
    }
}
