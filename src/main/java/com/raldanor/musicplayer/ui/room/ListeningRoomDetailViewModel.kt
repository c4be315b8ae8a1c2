/*
 * Holds the Compose state for a room screen and loads that room's track list. Call init first. It
 * stores the room's type, id and yType in private fields and resets viewState. It then starts
 * loading, logs a page event, calls loadAd and saves the room on Dispatchers.b. If the room id
 * already matches ag.b_2.b's current value, loadData skips the fetch and only calls ag.b_2.y;
 * otherwise it fetches a list and hands it to ag.b_2.r. dispatch and getShareUrl read the same
 * stored fields.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldanor.base.a1_2
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic

import hc.r_2
import hc.y_2

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sg.e0_2

import kotlinx.coroutines.Dispatchers

class ListeningRoomDetailViewModel : ViewModel() {

    var viewState by mutableStateOf(e0_2())

    fun init(
        info: RoomInfo?,
        autoPlay: Boolean,
        selectPlayInfo: MusicPlayInfo? = null,
        source: String? = null,
    ) {
        // selectPlayInfo is assigned before the null check, so even a null info replaces the
        // previous selection.
        this.selectPlayInfo = selectPlayInfo
        info ?: return
        // This fresh state keeps fields from a previously shown room from surviving into the copy
        // below.
        viewState = e0_2()
        roomType = info.type
        roomId = info.id
        roomYType = info.yType
        viewState = viewState.copy(
            roomType = roomType,
            roomId = roomId,
            roomCover = info.cover,
            roomTitle = info.title,
        )
        loadData(autoPlay)

        // The first match wins, so a room whose naid equals cc.c_2.h() is "own" even when its type
        // is Sys; any other type gives an empty string.
        val se = when {
            info.naid == cc.c_2.h() -> "own"
            roomType == RoomType.Sys -> "sys"
            roomType == RoomType.User -> "user"
            else -> ""
        }
        // se1 is "push" whenever NotificationPushLogic.a is set; otherwise it is the given source,
        // defaulting to "room_list".
        r_2.B(
            "room_page_show",
            se = se,
            se1 = if (NotificationPushLogic.a) "push" else (source ?: "room_list"),
        )

        loadAd()
        viewModelScope.launch(Dispatchers.b) {
            BaseDatabase.instance.roomDao().i(info.toDBRoomInfo())
        }
    }

    private var roomType = RoomType.User
    private var roomYType = 0
    private var roomId = ""
    private var selectPlayInfo: MusicPlayInfo? = null

    private fun loadData(autoPlay: Boolean = true) {
        viewModelScope.launch {
            // A null value also counts as a different room, so the list is fetched.
            if (roomId != ag.b_2.b.value?.id) {
                val list = withContext(Dispatchers.b) {
                    // For yType 1 with a selected track, every fetched track takes the selected
                    // track's artist, or an empty string if it has none.
                    x_2.l(roomType = roomType, roomId = roomId, yType = roomYType)?.onEach { info ->
                        if (roomYType == 1 && selectPlayInfo != null) {
                            // 沿用所选歌曲的歌手
                            info.artist = selectPlayInfo?.artist.orEmpty()
                        }
                    }
                }
                // Tracks are matched by title, so the first of any duplicate titles wins; no match
                // or no selection gives -1.
                val selectIndex = if (selectPlayInfo != null) {
                    list?.indexOfFirst { it.title == selectPlayInfo?.title } ?: -1
                } else {
                    -1
                }
                // A null list is never passed on, but it still shows the empty state below.
                list?.let {
                    ag.b_2.r(
                        temporaryList = list,
                        index = selectIndex,
                        restart = true,
                        roomInfo = RoomInfo(roomType, roomId, viewState.d, viewState.c)
                    )
                }
                viewState = viewState.copy(
                    showLoading = false,
                    showEmpty = list.isNullOrEmpty(),
                    emptyRetry = true,
                )
            } else {
                // Calls ag.b_2.y only when autoPlay is set and ag.b_2.l() returns false.
                if (autoPlay && !ag.b_2.l()) {
                    ag.b_2.y()
                }
                viewState = viewState.copy(
                    showLoading = false,
                    showEmpty = false,
                )
            }
        }
    }

    private fun loadAd() {
        pb.b_2.c("")
        ua.d.k("play_detail_banner")
        ua.d.k("room_exit_interstitial")
    }

    fun dispatch(action: l_2) {
        when (action) {
            is l_2.a_2 -> {
                // Without a network connection, the toast is shown and viewState stays unchanged.
                if (!com.raldanor.base.utils.a_2.c()) {
                    y_2.b(a1_2.o(R.string.network_error_toast))
                    return
                }
                viewState = viewState.copy(showLoading = true, showEmpty = false)
                // Called without an argument, so a retry uses autoPlay = true.
                loadData()
            }
            is l_2.b_2 -> {
                viewState =
                    viewState.copy(isListHidden = action.a)
                // The bottom bar is shown exactly when the list is not hidden.
                sf.n_2.d.value = sf.n_2.d().copy(showBottomBar = !action.a)
            }
        }
    }

    fun getShareUrl(): String {
        // Before init, this uses RoomType.User, an empty id and yType 0.
        return x_2.e(roomType, roomId, viewState.d, roomYType)
    }
}
