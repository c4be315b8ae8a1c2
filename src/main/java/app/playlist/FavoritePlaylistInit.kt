/*
 * Sets up the favorites playlist. A launched child coroutine waits for two sync jobs and then
 * marks FavoritePlaylistStore initialized, while the caller suspends collecting the playlist
 * LiveData into PlaylistCollector.
 */
package app.playlist

import kotlinx.coroutines.coroutineScope
import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object FavoritePlaylistInit {

    suspend fun CoroutineScope.init() {

        // 等待数据同步完成后标记收藏歌单已初始化
        launch {
            // A null job skips its wait, and the second sync starts only after the first finishes.
            AudioDataManager.startVideoListSync()?.join()
            AudioDataManager.asyncPlaylistVideoList("collection_audio_palylist_id")?.join()
            FavoritePlaylistStore.isInitialized = true
        }

        // 监听LiveData变化，同步收藏内容
        AudioDataManager.getPlaylistVideoLiveData(
            "collection_audio_palylist_id"
        ).asFlow().collect(PlaylistCollector)
    }

    /** Runs init in a scope of its own; returns when the collection ends. */
    suspend operator fun invoke() = coroutineScope { init() }
}
