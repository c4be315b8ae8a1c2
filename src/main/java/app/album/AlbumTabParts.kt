package app.album

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.EmptyText
import app.compose.LoadingView
import app.compose.encodeUriOrNone
import app.intent2.HomePagerRouter
import app.compose.observeLifecycleEvents
import app.music.ui.ListViewState
import app.theme.currentAdStyle
import app.theme.currentTextStyle

/*
 * The pieces the Albums tab page (ArtistScreen.kt) names and no other file holds: its state
 * section, its page-show effect, the theme's album row resources, and its list.
 */

/**
 * The tab's body by its list state: the loading view while [isUpdate] (a first load or a reload;
 * only while [visibleState] says the tab is shown), the empty message when [isEmpty] (a tap
 * reloads through [onDone]), else the list ([expand]).
 */
@Composable
fun ExpandableSection(
    isUpdate: Boolean,
    isEmpty: Boolean,
    emptyTextRes: Int,
    onDone: () -> Unit,
    visibleState: State<Boolean>,
    expand: @Composable () -> Unit
) {
    when {
        isUpdate -> if (visibleState.value) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingView() }
        }
        isEmpty -> Box(Modifier.fillMaxSize().clickable(onClick = onDone), contentAlignment = Alignment.Center) {
            EmptyText(currentTextStyle().textSecondary, emptyTextRes, true)
        }
        else -> expand()
    }
}

/** Runs [onShow] each time the page resumes (the tracker it gets logs only on its own tab). */
@Composable
fun PageShowEffect(onShow: () -> Unit) {
    observeLifecycleEvents(onResume = onShow)
}

/** The theme's resources of an album row: the cover placeholder, the decoration behind it, its corner. */
class AlbumRowRes(val albumPlaceholder: Int, val albumCoverBackground: Int, val coverCorner: Dp)

@Composable
fun themeRes(): AlbumRowRes = currentAdStyle().let { AlbumRowRes(it.albumCover, it.albumCover, 4.dp) }

/** The tab is "shown" while its banner is (AlbumListViewModel sets both from the pager index). */
val AlbumListViewModel.visibleState: State<Boolean> get() = showBanner

/** The albums list with its pull-to-refresh (AlbumListContent, arguments in the page's order). */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ArtistListContent(viewModel: AlbumListViewModel, refreshState: PullRefreshState) {
    AlbumListContent(refreshState, viewModel)
}

/** The songs of an album, as the row shows them. */
val AlbumItem.songCount: Int get() = count

/*
 * The list state under the names the album and artist pages read: a pull refresh runs (DoneEvent),
 * the loading view shows (IdleEvent, the first load), the empty message shows.
 */
val ListViewState.loading: Boolean get() = isPullRefresh
val ListViewState.allowMore: Boolean get() = isLoading
val ListViewState.empty: Boolean get() = showEmptyLayout

/** The albums list: a plain lazy column over the rows [content] adds. */
@Composable
fun LazyColumnWithScrollbar(modifier: Modifier, content: (LazyListScope) -> Unit) {
    LazyColumn(modifier) { content(this) }
}

/** The theme's Material colours (the refresh indicator takes its primary colour). */
internal object AppTheme {
    val colors: Colors
        @Composable get() = MaterialTheme.colors
}

/** Whether the mini play bar shows (the list then ends with room for it). */
internal object MusicPlayBarProxy {
    fun isShown(): Boolean = app.ui.widget.isShown()
}

/** One album row of the list (ArtistScreen.kt's ArtistItem). */
internal object DeleteAdapter {
    @Composable
    fun albumItem(item: AlbumItem, onClick: (AlbumItem) -> Unit) = ArtistItem(item, onClick)
}

/** Opens an album's page: route album_detail/{name}. */
internal object MusicTheater {
    fun openAlbum(album: AlbumItem) {
        HomePagerRouter.navigate(app.intent2.AlbumDetailPage.route + "/" + encodeUriOrNone(album.name))
    }
}
