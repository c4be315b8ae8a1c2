/*
 * Accepts only names that start with the task's key and end in dat, so a listing filtered by it
 * returns files named after that task.
 */
package app.cache2

import java.io.File
import java.io.FilenameFilter

class CacheFileFilter(private val cacheTask: TaskSpanCache) : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        return null != name
                && name.startsWith(cacheTask.taskKey)
                && name.endsWith("dat")
    }
}
