/*
 * Rebuilds the cache at startup from the cache directory and the download span table. Each valid
 * span is registered with its task cache through CacheSpanHandler, and files and records that
 * cannot become spans are deleted. CacheManager.readyCondition is opened at the end.
 */
package app.cache2

import app.context.AppContext
import app.storage3.StorageUtil
import java.io.File

/**
 * Desc: 初始化取存在的cache
 *
 */
class CacheRestoreTask {
    fun run() {
        // CacheManager.config must be set before this runs. The database must also be set whenever
        // the directory can be listed.
        val initConfig = CacheManager.config ?: throw IllegalStateException("Please config CacheManager first!!!")

        initConfig.cacheDir.listFiles()?.let { files ->
            files.forEach {
                val span = CacheSpan.CacheSpanUtils.fromFile(it)
                if (null != span) {
                    CacheSpanHandler.instance(span)
                } else {   //删除无效的文件
                    StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), it)
                }
            }

            CacheManager.database!!.cacheSpanDao()
                    .getAll()?.forEach {
                        var realSpan: CacheSpan? = null
                        val spanFile = it.filePath.let {
                            File(it)
                        }

                        // A record is kept only if its file exists and offset plus length fits in
                        // it; for example, offset 100 and length 50 need a file of at least 150
                        // bytes.
                        if (!it.filePath.isEmpty()
                                && spanFile.exists() && it.positionInFile + it.spanLength <= spanFile.length()) {
                            //这里指将db中的记录转换为CacheSpan
                            realSpan = CacheSpan(it.taskKey, 2, spanFile,
                                    it.positionInFile, it.positionInTask, it.spanLength, it.time, true)
                            realSpan!!.databaseSpan = it
                        }

                        if (null != realSpan) {
                            CacheSpanHandler.instance(realSpan!!)
                        } else {   //删除db中跟文件无法匹配的记录
                            CacheManager.database!!.cacheSpanDao().delete(it)
                        }
                    }
        }

        // This is opened last, and also when the directory cannot be listed, so waiters see every
        // restored span.
        CacheManager.readyCondition.open()
    }
}
