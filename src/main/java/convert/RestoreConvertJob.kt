/*
 * Re-queues conversions that never finished. It reads every cached row on IO, keeps those with
 * flags 0 or 1, and drops rows whose source path is no longer readable. It passes the rest to
 * Mp3ConvertManager.startConvert, which does nothing for an empty list.
 */
package convert

import app.cache.CacheDataSource
import app.compose.isReadableFile
import app.ui.mine.VideoConvertData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自动恢复转换任务
 */
class RestoreConvertJob (){
    suspend fun run() {
        //从缓存恢复数据
        val resList = withContext(Dispatchers.IO) {
            CacheDataSource.getAll()
        }
        //缓存数据中过滤出未转码和正在转码的数据
        val res =  resList.filterNotNull().filter { it.flags == 1 || it.flags == 0 }.mapNotNull {
            val data = when (isReadableFile(it.path)) {
                true ->  VideoConvertData(
                    id = it.id,
                    path = it.path,
                    title = it.title)
                false -> {
                    // Rows with unreadable sources are deleted from the cache, so later restores
                    // skip them.
                    CacheDataSource.deleteById(it.id)
                    null
                }
            }
            data
        }
        //队列当做即将自动转码的任务 ConcurrentHashMap当做正在转码的任务
        Mp3ConvertManager.startConvert(res)
    }
}
