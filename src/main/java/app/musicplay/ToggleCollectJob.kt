/*
 * Toggles a song's favourite state; an online song is first marked filled in the room music
 * database on the IO dispatcher.
 */
package app.musicplay

import app.cache.RoomMusicDbHelper
import app.playlist.FavoritePlaylistStore
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleCollectJob(
    playerInfo: MusicPlayInfo,
    viewModel: MusicPlayViewModel
){
    if (playerInfo.isOnlineMusic()) {
        withContext(Dispatchers.IO) {
            RoomMusicDbHelper.markRoomMusicFilled(playerInfo = playerInfo)
        }
    }

    FavoritePlaylistStore.toggleCollect(playerInfo.id)

    // like is "1" when the player state shows the song as collected, and "0" otherwise.
    AnalyticsEvents.logScreenEvent(
        "favourite",
        "play_details",
        like = if (viewModel.playerState.isAudioCollect) "1" else "0"
    )
}
