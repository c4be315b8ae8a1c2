/*
 * Holds the "song push" switch for a Compose screen. It starts from the stored setting, then
 * refreshes from the server's share-user info. When the user changes the switch, it reports the
 * choice, sends it to the widget settings API, and only after success updates the stored setting
 * and the cached user info.
 */
package com.raldanor.musicplayer.ui.mine

import account.AccountManager
import app.util.AnalyticsEvents as EventReporter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.BaseViewModel
import kotlinx.coroutines.launch
import app.compose.ServiceLocator
import service.WidgetApi
import app.util.SettingsStore as AppSettings
import share.ShareUserRepository

/**
 * <pre>
 *     desc  : 全局开关/Ignore all（歌曲推送）
 * </pre>
 */
class SongPushViewModel : BaseViewModel() {

    /**
     * The account id is read lazily, on the first openChange call.
     */
    private val aid: String by lazy { AccountManager.getAid() }

    /**
     * Compose state, so the UI recomposes when it changes. It starts from the locally stored value
     * until the fetch completes.
     */
    var openSongPush by mutableStateOf(AppSettings.openSongPush)

    init {
        viewModelScope.launch {
            ShareUserRepository.fetchShareUserInfo()?.apply {
                // The server flag is inverted. For example, isReceiverOther = false gives
                // openSongPush = true.
                openSongPush = !isReceiverOther
                AppSettings.openSongPush = openSongPush
            }
        }
    }

    fun openChange() {
        var action = if (openSongPush) "on" else "off"
        EventReporter.track("ignore_all_song", encode = action)
        // "recv_other" is sent inverted as well: "0" when push is on and "1" when it is off.
        launch(request = {
            ServiceLocator.getService(WidgetApi::class.java).updateSetting(
                aid,
                "recv_other",
                if (openSongPush) "0" else "1"
            )
        }, success = {
            AppSettings.openSongPush = openSongPush
            ShareUserRepository.shareUserInfo?.let {
                // The cached info is replaced by a copy carrying the new recvOther, so later reads
                // match the server. Nothing happens if no info is cached.
                ShareUserRepository.shareUserInfo =
                    it.copy(recvOther = if (openSongPush) 0 else 1)
            }
        })
    }

}
