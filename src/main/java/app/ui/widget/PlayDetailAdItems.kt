package app.ui.widget

import ads2.AdItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import news.NewsData

/**
 * The ad slot of the now-playing page: the banner ad it holds (AdItem) and, when no ad shows, the
 * news item that stands in for it. `ad` is the same news under the name newsAdCoroutine uses.
 */
class FolderUiState(placement: String = "play_detail_banner") : AdItem() {
    var news: NewsData? = null

    var ad: NewsData?
        get() = news
        set(value) {
            news = value
        }

    init {
        isAd = true
        placementId = placement
    }
}

/** The now-playing page's ad section, as MusicPlayPage calls it. */
@Composable
fun PlayDetailAd(data: FolderUiState) {
    PlayDetailAdSection(data)
}

/** Grey cover shown over a news image until it has loaded. */
@Composable
fun NewsImagePlaceholder() {
    Box(Modifier.fillMaxSize().background(Color(0xFF8A8A8A)))
}
