package playstyle

import ads2.OpenAdHelper
import app.config.DefaultImageConfig
import app.intent2.downloadToFile
import app.music.MusicPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fetches the full-screen player's default covers into their cache files (those already there are
 * kept); each one that is in place is published through [DefaultImageConfig.loadedImagePath].
 */
fun DefaultImageConfig.Companion.preloadDefaultImages() {
    DefaultImageConfig().imageUrls.forEach { url ->
        val file = cacheFileFor(url)
        if (url.downloadToFile(file, null)) loadedImagePath.value = file.absolutePath
    }
}

/** The default covers' urls (remote list, else the built-in one), read once. */
val DefaultImageConfig.defaultImages: Lazy<List<String>> get() = lazyOf(imageUrls)

/** The app-open ad's state (the splash actions), which the full-screen player follows. */
val OpenAdHelper.actionStateFlow: MutableStateFlow<Int> get() = propertyState

/** The auto-immersive settings under the names the full-screen player reads. */
val MusicPreferences.autoEnterImmersivePage2: Boolean get() = autoEnterImmersivePage
val MusicPreferences.autoEnterImmersiveTime2: Float get() = autoEnterImmersiveTime
