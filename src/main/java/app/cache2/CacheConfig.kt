/*
 * Settings for the span cache: its directory, overall and per-task size limits, and an optional
 * database directory.
 */
package app.cache2

import java.io.File

data class CacheConfig(val cacheDir: File,
                       @JvmField val maxCacheSize: Long,   //总的cache最大空间
                       @JvmField val taskMaxCacheSize: Long,        //任务的cache最大空间
                       val databaseDir:File?){

}
