/*
 * Backs the listening-room play history screen. The init block collects up to 200 recent history
 * rows from the database, drops system rooms and maps the rest into PlaylistRoomState items, then
 * updates the list state's loading and empty flags. UI events arrive through dispatch, which
 * toggles the two add-playlist dialog flags, opens a room, or holds another user's room behind a
 * reward dialog. pendingRoom carries the clicked item from the event that shows a dialog to the
 * event that resolves it, so HideRewardDialog relies on an earlier ClickItem having set it.
 */
package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList
import ads2.AdManager
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.RoomMusicDbHelper
import app.config.ListeningRoomConfig
import app.database.entity.RoomHistoryData
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.util.AnalyticsEvents
import billing.BillingManager
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomPlayHistoryViewModel : ViewModel() {
    /**
     * Cleared and refilled on every emission from the history flow, so it holds only the latest
     * filtered snapshot.
     */
    val historyItems = SnapshotStateList<PlaylistRoomState>()
    /**
     * Starts in pull-refresh mode; the first emission turns off both isPullRefresh and isLoading.
     */
    val historyState = mutableStateOf(ListViewState(isPullRefresh = true))
    val dialogState = mutableStateOf(
        AddPlaylistViewState(false, false)
    )
    /**
     * Set by ShowAddPlaylistDialog with data and by ClickItem when a reward is needed; read and
     * then cleared by HideRewardDialog.
     */
    var pendingRoom: PlaylistRoomState? = null
    val rewardDialogShown = mutableStateOf(false)

    init {
        viewModelScope.launch {
            // Each emission goes to collectHistory until viewModelScope is cancelled.
            RoomMusicDbHelper.getDao().getRecentHistory(200).collect {
                collectHistory(it)
            }
        }
        AnalyticsEvents.sendEvent("recently_page_show")
    }

    fun dispatch(event: RoomEvent) {
        when (event) {
            is RoomEvent.ShowAddPlaylistDialog -> {
                val state = dialogState.value
                // Without data only the flag changes, and pendingRoom keeps whatever an earlier
                // event left in it.
                if (event.data != null) {
                    pendingRoom = event.data
                    // The database write runs on the IO dispatcher, off the main thread.
                    viewModelScope.launch(Dispatchers.IO) {
                        RoomMusicDbHelper
                            .markRoomMusicFilled(event.data.toMusicPlayInfo())
                    }
                }
                // The create-playlist flag is carried over, so only the add-playlist flag changes.
                dialogState.value = AddPlaylistViewState(
                    event.show,
                    state.showCreatePlaylistDialog
                )
            }

            is RoomEvent.ShowCreatePlaylistDialog -> {
                val state = dialogState.value
                dialogState.value = AddPlaylistViewState(
                    state.showAddPlaylistDialog,
                    event.show
                )
            }

            is RoomEvent.ClickItem -> {
                val roomInfo = event.data.toRoomInfo()
                val isPremium = BillingManager.isPremium()
                // A reward ad is shown before opening another user's room that hasn't been unlocked yet
                val showReward = if (!isPremium && roomInfo.type == RoomType.User) {
                    // A room whose naid equals the repository auth token counts as the user's own
                    // and needs no ad.
                    val isSelf = roomInfo.naid == ListeningRoomRepository.authToken
                    if (isSelf || ListeningRoomConfig().adFree) {
                        false
                    } else {
                        // pendingKeys holds ids already unlocked by a reward; once room id "r1" is
                        // added, later clicks on it open directly.
                        !ListeningRoomRepository.pendingKeys.contains(roomInfo.id)
                    }
                } else false
                if (showReward) {
                    // The ad loads while the dialog is up; opening the room waits for
                    // HideRewardDialog.
                    AdManager.preloadAd("room_reward")
                    pendingRoom = event.data
                    rewardDialogShown.value = true
                } else {
                    HomePagerRouter.openListeningRoom(
                        roomInfo,
                        source = "history",
                        isOnline = true,
                        music = event.data.toMusicPlayInfo()
                    )
                }
                // Logged for every click, whether or not the reward dialog is shown.
                AnalyticsEvents.sendEvent("recently_play")
            }

            is RoomEvent.HideRewardDialog -> {
                rewardDialogShown.value = false
                // Without a reward the dialog only closes and no room opens; either way
                // pendingRoom is cleared below.
                if (event.reward) {
                    pendingRoom?.let {
                        val roomInfo = it.toRoomInfo()
                        // Recording the id before navigating lets later clicks on this room skip
                        // the reward dialog.
                        ListeningRoomRepository.pendingKeys.add(roomInfo.id)
                        HomePagerRouter.openListeningRoom(
                            roomInfo,
                            source = "history",
                            isOnline = true,
                            music = it.toMusicPlayInfo()
                        )
                    }
                }
                pendingRoom = null
            }
        }
    }

    private fun collectHistory(historyItems: List<RoomHistoryData>) {
        // System rooms are dropped before the empty check, so a history holding only system rooms
        // shows the empty layout.
        val filteredList = historyItems.filter { it.roomInfo.type.toRoomType() != RoomType.Sys }
        if (filteredList.isEmpty()) {
            this.historyItems.clear()
            historyState.value = historyState.value.copy(
                showEmptyLayout = true,
                isPullRefresh = false,
                isLoading = false
            )
        } else {
            this.historyItems.clear()
            val playlistRooms = filteredList.map {
                // Ids of room songs lose their "online_room_" prefix; other ids are used as they
                // are.
                val id = if (it.musicInfo.id.startsWith("online_room_")) {
                    // For example "online_room_42" becomes "42".
                    it.musicInfo.id.removePrefix("online_room_")
                } else {
                    it.musicInfo.id
                }
                // The cover loses a trailing "customcover", and the room's id goes into naid while
                // the room's naid goes into ytId.
                PlaylistRoomState(
                    musicId = id,
                    musicTitle = it.musicInfo.title,
                    musicArtist = it.musicInfo.artist,
                    musicCover = it.musicInfo.cover.removeSuffix("customcover"),
                    name = it.roomInfo.title,
                    naid = it.roomInfo.id,
                    duration = it.musicInfo.duration,
                    type = it.roomInfo.type.toRoomType(),
                    yType = it.roomInfo.yType,
                    cover = it.roomInfo.cover,
                    ytId = it.roomInfo.naid
                )
            }
            this.historyItems.addAll(playlistRooms)
            historyState.value = historyState.value.copy(
                showEmptyLayout = false,
                isPullRefresh = false,
                isLoading = false
            )
        }
    }
}
