/*
 * Lazily builds one DownloadScoreConfig on first getManager call, then reuses it.
 */
package dorrerix

import app.config.DownloadScoreConfig

object PlayStyleCacheHolder {

    private val managerLazy = lazy {
        DownloadScoreConfig()
    }

    fun getManager() = managerLazy.value
}
