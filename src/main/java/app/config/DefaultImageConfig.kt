/*
 * Supplies default cover image URLs from the play_full_default_image remote section, falling back
 * to a built-in list. It maps each URL to a cache file in the app's cover directory. A companion
 * state flow, starting as an empty string, is shared by all instances and holds the latest cached
 * file path.
 */
package app.config

import app.context.AppContext
import app.remoteconfig.BaseRemoteConfig
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * 默认的封面
 */
class DefaultImageConfig : BaseRemoteConfig("play_full_default_image") {

    val defaultImageUrls: List<String> = listOf(
        "https://img.musoplayer.com/d4/pic/cms/muso/1684319943572.png?t=1684319944205",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684319942319.png?t=1684319943529",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684319987150.png?t=1684319987709",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684319992254.png?t=1684319992786",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684320022352.png?t=1684320022937",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684320030551.png?t=1684320031016",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684320037326.png?t=1684320037878",
        "https://img.musoplayer.com/d4/pic/cms/muso/1684320050491.png?t=1684320050932"
    )

    /**
     * 默认封面，从远端配置中获取，失败时使用内置列表
     */
    val imageUrls: List<String> by lazy {
        // Starts from the built-in list, so a null value or any exception swallowed by runCatching
        // leaves the fallback in place. The result is never null and is computed once per
        // instance.
        var list: List<String> = defaultImageUrls
        runCatching {
            config.getValue("default_image")?.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
                ?.let { list = it }
        }
        list
    }

    companion object {
        /**
         * The preloader writes each successful download's absolute path here, so after a run it
         * holds the last one that succeeded.
         */
        val loadedImagePath: MutableStateFlow<String> = MutableStateFlow("")

        fun cacheFileFor(url: String): File {
            val dir = File(AppContext.appContext.filesDir, "cover")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name depends only on the URL's hashCode, so the same URL always maps to the same
            // file across calls and runs.
            return File(dir, "cache_${url.hashCode()}.png")
        }
    }
}
