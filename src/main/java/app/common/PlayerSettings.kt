package app.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.dallezo.DalleZoRandomMatchManager
import kotlinx.coroutines.Job

/** The now-playing page's stored settings: its play style and the lyrics-page mark. */
object PlayerSettings {
    fun playerStyle(): Int = AppPrefs.pageStyleType

    val playerStyleName: String get() = AppPrefs.pageStyleTypeName

    /** The lyrics page is marked seen once, the first time it is shown. */
    fun shouldMarkLyricsPage(): Boolean = AppPrefs.showLyricsGuide

    fun markLyricsPageShown() = AppPrefs.disableLyricsGuide()
}

/** The random room match's countdown; cancelled when the user leaves the page while matching. */
object RandomMatchTimer {
    var job: Job? = null

    fun cancel() {
        job?.cancel()
        job = null
        DalleZoRandomMatchManager.matchJob?.cancel()
    }
}

/** The name of a media type: 8 is a video, every other type a song. */
fun mediaTypeName(mediaType: Int): String = if (mediaType == 8) "video" else "audio"

/**
 * The view-model store of a page, kept under [key] so that other screens find the page's view
 * model (findViewModel reads the "music_play" store).
 */
@Composable
fun rememberPageStoreOwner(key: String, shared: Boolean): ViewModelStoreOwner {
    return remember(key, shared) { ViewModelStores.getOrCreate(key) }
}
