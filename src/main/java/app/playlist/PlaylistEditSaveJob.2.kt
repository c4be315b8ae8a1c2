package app.playlist

import androidx.compose.runtime.MutableState
import app.intent2.HomePagerRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class Playlist edit save job.
 *
 * @param playlistId 播放列表ID。
 * @param coverUrl 封面链接。
 * @param coverState 封面链接网址。
 * @param nameState 名称状态。
 */
internal class PlaylistEditSaveJob(
    val playlistId: String,
    val coverUrl: String,
    val coverState: MutableState<String>,
    val nameState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * 调用
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs in the context the job was launched on. The old cover URL and the current cover
        // state are both passed.
        PlaylistManager.renamePlaylist(playlistId,coverUrl,coverState.value,nameState.value)
        // Back navigation switches to the main thread.
        withContext(Dispatchers.Main) {
            HomePagerRouter.current.popBackStack()
        }
    }
}
