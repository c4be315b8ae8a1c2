/*
 * Deletes a video's cache row and removes its file and cover from disk. Inside withIoContext it
 * then shows a toast, removes the audio from MusicController and refreshes VideoConvertHelper's
 * list. DeleteVideoSuspendLambda runs this as a coroutine body.
 */
package app.home

import app.cache.VideoConvertHelper
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.music.MusicController
import app.util.toast
import java.io.File
import kotlinx.coroutines.CoroutineScope

private suspend fun deleteVideo(video: UiVideoInfo) {
    // 从缓存表中删除对应数据
    BaseDatabase.instance.cacheUrlDao().delete(video.id)

    // 从磁盘中删除视频
    val file = File(video.path)
    // Both deleteRecursively results are ignored, so the toast, the player removal and the refresh
    // still run when a file could not be deleted.
    file.deleteRecursively()
    File(video.cover).deleteRecursively()
    withIoContext {
        toast(getLocalizedString(R.string.media_delete_toast), true)
        // 从播放服务删除
        MusicController.removeAudio(video.id)
        VideoConvertHelper.refreshList()
    }
}

/** deleteVideo as the coroutine body PermissionResultHandler launches. */
internal class DeleteVideoSuspendLambda(private val video: UiVideoInfo) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteVideo(video)
}
