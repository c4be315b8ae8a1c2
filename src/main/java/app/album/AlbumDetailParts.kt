package app.album

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.currentAdStyle
import app.util.AnalyticsEvents
import com.raldanor.base.utils.ScreenUtils
import media.SortField

// The names the album page (AlbumDetailPage) gives to the pieces it shares with the playlist page.

/** The album page's events, as the album view model's (ArtistsEvent). */
object AlbumDetailAction {
    fun ShowSortDialog(show: Boolean): ArtistsEvent = ArtistsEvent.ShowSortDialog(show)
    fun SortMusic(sortType: SortField, isDesc: Boolean): ArtistsEvent = ArtistsEvent.SortMusic(sortType, isDesc)
    fun PlayMusic(random: Boolean): ArtistsEvent = ArtistsEvent.PlayAll(random)
}

/** Loads the album's songs, cover and background into the page's state (runs while the album list is observed). */
suspend fun AlbumDetailViewModel.loadAlbum(albumName: String) = initAlbumInfo(this, albumName)

/** The theme's pictures of the album page: the empty-list icon, the cover's corner and placeholder, the disc behind it. */
class AlbumPageAssets(val emptyDrawable: Int, val coverCorner: Dp, val coverPlaceholder: Int, val albumDiscDrawable: Int)

@Composable
fun themeAssets(): AlbumPageAssets =
    currentAdStyle().let { AlbumPageAssets(it.musicEmpty, it.musicListRoundSize, it.albumCover, it.albumCover) }

/** The status bar's height in dp. */
val ScreenUtils.statusBarHeight: Int get() = getStatusBarHeightDp()

/** The song lists' sort dialog, opened on the album's stored sort. */
@Composable
fun SortDialog(
    sortField: SortField,
    sortDesc: Boolean,
    showArtistAndAlbum: Boolean,
    closeClick: () -> Unit,
    configClick: (SortField, Boolean) -> Unit
) = app.music.ui.SortDialog(sortField, sortDesc, showArtistAndAlbum, closeClick, configClick)

/** The album page's events: a sort chosen (its type and order) and a play or sort action (its scene). */
object StatsLogger {
    fun logClick(eventName: String, sortType: String, order: String) =
        AnalyticsEvents.event(eventName, "sort_type" to sortType, "order" to order)

    fun logAction(eventName: String, scene: String) = AnalyticsEvents.reportEvent(eventName = eventName, source = scene)
}
