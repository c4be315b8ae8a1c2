package pages

import androidx.compose.runtime.Composable
import app.music.ui.MusicListPage

/**
 * The song list of [repo] for [keyword] with its native ad (MusicListPage); [hasReadyState] tells the
 * list whether its ad is to be refreshed. [onAdClicked] is the page's answer to a tap on the ad.
 */
@Composable
fun V7AdBanner(repo: PageSource, keyword: String, onAdClicked: () -> Unit, hasReadyState: () -> Boolean) {
    MusicListPage(listType = repo.listType, listId = keyword, isLoading = hasReadyState)
}
