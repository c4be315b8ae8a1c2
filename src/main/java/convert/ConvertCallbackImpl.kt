/*
 * Relays conversion progress and completion to Mp3ConvertManager's weakly held listener. On finish
 * it records the result in the cached row, deletes a source file that sits in the temp conversion
 * folder, and has the manager start the next queued item.
 */
package convert

import app.cache.CacheDataSource
import app.compose.logDebug
import app.context.AppContext
import app.intent2.deleteRecursively
import com.raldanor.musicplayer.db.BaseDatabase
import java.io.File

class ConvertCallbackImpl(private val task: ShareItem) : ConvertCallback {
    override fun onProgress(time: Long, id: String, progress: Float) {
        Mp3ConvertManager.listener?.get()?.onProgress(time, id, progress)
    }

    override fun onFinished(
        resultCode: Int,
        resultFilePath: String,
        id: String
    ) {
        Mp3ConvertManager.listener?.get()?.onFinished(resultCode, resultFilePath, id)
        // The id must leave activeTasks before drainQueue runs, because drainQueue starts nothing
        // while any task is active.
        Mp3ConvertManager.activeTasks?.remove(id)
        // 进行数据库标记
        val flag = if (resultCode == 1) 3 else 2
        val info = CacheDataSource.getById3(task.id)
        if (info != null) {
            info.path = task.path
            info.audioPath = resultFilePath
            info.flags = flag
            BaseDatabase.instance.transferPlaylistDao().update(info)
        }
        val file = File(task.path)
        val parentPath = file.parent
        val cache = File(AppContext.appContext.cacheDir, "convert_video_tmp")
        if (!cache.exists()) {
            cache.mkdirs()
        }
        // 源文件位于临时转换目录时才删除
        if (parentPath == cache.absolutePath) {
            file.deleteRecursively()
        }


        Mp3ConvertManager.drainQueue()
        logDebug(
            "convert end  path:${task.path}  success:${resultCode == 1}, resultCode:$resultCode",
            "Mp3ConvertManager"
        )

    }
}
