/*
 * Keeps the playlist detail screen state in a Compose mutable state and handles dialog and
 * playback events through dispatch. Each change replaces the state with a copy so readers see it.
 * A companion helper picks the background bitmap for the current theme.
 */
package app.playlist

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.music.MusicController
import app.util4.AppUtils
import app.theme.ThemeMode
import app.theme.getThemeState
import app.compose.getLocalizedString
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.toast
import app.dallezo.CoverBitmapLoader
import app.dallezo.CoverImageSaver
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistDetailViewModel: ViewModel() {

    /**
     * PlayAll reads this. While it is null or has no audio, PlayAll only shows a toast and
     * returns.
     */
    var playlist:Playlist? = null

    @JvmField
    val state = mutableStateOf(PlaylistDetailViewState())

    /**
     * After PlayAll starts playback, a title that PlaylistRepository reports as hidden has its
     * playlist removed.
     */
    var playlistTitle: String = ""

    var firstLoad = true

    fun dispatch(action: PlaylistDialogEvent) {
        when(action) {
            is PlaylistDialogEvent.HideCreatePlaylistDialog -> {
                // Assigning a new copy to state.value is what notifies Compose readers, so every
                // branch replaces the whole value rather than changing a field.
                state.value = state.value.copy(
                    showCreatePlaylistDialog = false
                )
            }
            is PlaylistDialogEvent.EmptyEvent -> {
                // The deletion is launched on Dispatchers.IO and not awaited, so the pending home
                // route is cleared before the deletion finishes.
                AppScopes.getScope().launch(Dispatchers.IO) {
                    PlaylistRepository.deletePlaylist(state.value.name)
                }
                HomePagerRouter.clearPendingRoute()
            }
            is PlaylistDialogEvent.ShowPlayListMoreDialog -> {
                state.value = state.value.copy(
                    showPlayListMoreDialog = action.show
                )
                // The analytics event is logged only when the dialog opens, not when it closes.
                if (action.show) {
                    AnalyticsEvents.logEvent("playlist_more")
                }
            }



            is PlaylistDialogEvent.ShowPlayListSortDialog ->{
                state.value = state.value.copy(
                    showPlayListSortDialog = action.show
                )
            }

            is PlaylistDialogEvent.ShowDeleteTipDialog -> {
                state.value = state.value.copy(
                    showDeleteTipDialog = action.show
                )
            }
            is PlaylistDialogEvent.PlayAll -> {
                //播放歌单
                if(playlist?.audioList.isNullOrEmpty()){
                    toast(getLocalizedString(R.string.playlist_is_empty),true)
                    return
                }

                val audioInfoList = playlist?.audioList!!.map{
                    AppUtils.toAudioItem(it)
                }
                // Passes -1 as the start value when action.random is set, and 0 otherwise.
                MusicController.playPlaylist(
                    audioInfoList,
                    if (action.random) -1 else 0,
                    true,
                )

                if (PlaylistRepository.isHiddenPlaylist(playlistTitle)) {
                    //已经播放后，如果是隐藏歌单，就删除歌单
                    AudioDataManager.removePlaylist(playlistTitle)
                }

            }
        }
    }

    fun getState(): PlaylistDetailViewState {
        return state.value
    }


    companion object{
        /**
         * The checks run in order. Default returns null, and Third and Six always use fixed images
         * even when a cover exists. Only Second, Fourth and Five fall back to an image after the
         * cover fails to decode. For example, Second with an unreadable cover gets icon_home_bg_2.
         */
        suspend fun blurPlaylistCover(oriCover: String?): Bitmap? {

            // 默认主题不使用封面背景
            if (getThemeState() == ThemeMode.Default) {
                return null
            }

            if (getThemeState() == ThemeMode.Third) {
                return withContext(Dispatchers.IO) {
                    CoverImageSaver.decodeResource(R.drawable.icon_home_bg_3)
                }
            }

            if (getThemeState() == ThemeMode.Six) {
                return withContext(Dispatchers.IO) {
                    CoverImageSaver.decodeResource(R.drawable.pic_home_bg_6)
                }
            }

            if (!oriCover.isNullOrEmpty()) {
                // 优先尝试解码原封面
                CoverImageSaver.decodeScaled(oriCover)?.let { bmp ->
                    return bmp
                }
            }

            // These fallback decodes run on the caller's dispatcher, unlike the Third and Six
            // decodes above, which switch to IO.
            if (getThemeState() == ThemeMode.Second) {
                return CoverImageSaver.decodeResource(R.drawable.icon_home_bg_2)
            } else if (getThemeState() == ThemeMode.Fourth) {
                return CoverImageSaver.decodeResource(R.drawable.icon_home_bg_4)
            } else if (getThemeState() == ThemeMode.Five) {
                return CoverImageSaver.decodeResource(R.drawable.pic_home_bg_5)
            }

            // Any other theme without a decodable cover gets null.
            return null
        }

    }
}
