/*
 * Downloads each configured cover URL in order into its cache file and logs every result. Each
 * success's path is published to the shared flow, so later successes overwrite earlier ones.
 */
package app.config

import app.compose.logInfoIfEnabled
import app.intent2.downloadToFile

/**
 * 封面下载
 */
object DefaultImagePreloader {

    fun preloadDefaultImage() {
        val config = DefaultImageConfig()
        for (url in config.imageUrls) {
            val imageLoader = DefaultImageConfig.loadedImagePath
            val file = DefaultImageConfig.cacheFileFor(url)
            val success = downloadToFile(url, file, null)
            if (success) {
                "load success url $url \n ${file.absolutePath}".logInfoIfEnabled("PlayStyleConfig")
                imageLoader.value = file.absolutePath
            } else {
                "load fail url $url".logInfoIfEnabled("PlayStyleConfig")
            }
        }
    }
}
