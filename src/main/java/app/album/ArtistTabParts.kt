package app.album

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import ads2.AdItem
import app.music.ui.ListViewState
import app.music.ui.MusicHomeViewModel
import app.util.AnalyticsEvents

/*
 * The pieces the Artists tab page (ArtistsScreenKt.kt, AlbumDetailScreenContent.kt) names and no
 * other file holds, under that page's names; the Albums tab's forms are in AlbumTabParts.kt.
 */

/** The Albums tab's section (ExpandableSection) under the artists page's parameter names. */
@Composable
fun ArtistsSection(
    artists: Boolean,
    itemCount: Boolean,
    titleResId: Int,
    onBack: () -> Unit,
    loading: State<Boolean>,
    content: @Composable () -> Unit
) = ExpandableSection(isUpdate = artists, isEmpty = itemCount, emptyTextRes = titleResId, onDone = onBack, visibleState = loading, expand = content)

/* The list state under the artists page's names: a pull refresh runs, the loading view shows, the list is empty. */
val ListViewState.backEnabled: Boolean get() = isPullRefresh
val ListViewState.refreshing: Boolean get() = isPullRefresh
val ListViewState.artistList: Boolean get() = isLoading
val ListViewState.artistCount: Boolean get() = showEmptyLayout

/** The tab is "shown" while its banner is (ArtistFilterJob sets it from the pager index). */
val ArtistFeedViewModel.loading: State<Boolean> get() = showBanner

val ArtistFeedViewModel.items: List<AdItem> get() = adList

fun ArtistFeedViewModel.getViewState(): ListViewState = uiState

/** Shows the banner only while the artists tab is the pager's current one. */
fun ArtistFilterJob(viewModel: ArtistFeedViewModel, show: Boolean) {
    viewModel.showBanner.value = show
}

val MusicHomeViewModel.Companion.artistsPageIndex: Int get() = MusicHomeViewModel.TAB_ARTISTS

fun AnalyticsEvents.logPageShow(name: String) = app.util4.AppUtils.logEvent(name)

internal fun Int.floorMod(size: Int): Int = Math.floorMod(this, size)

@Composable
internal fun Int.songCountText(): String = app.intent2.songCountText(this)

/** The artists list with its pull-to-refresh (the page passes the view model first). */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AlbumDetailScreenContent(viewModel: ArtistFeedViewModel, refreshState: PullRefreshState) =
    AlbumDetailScreenContent(refreshState, viewModel)

/** The pull-to-refresh state of the artists list: pulling runs [onRefresh]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState =
    androidx.compose.material.pullrefresh.rememberPullRefreshState(refreshing, onRefresh)

/** The artists list: a plain lazy column over the rows [content] adds. */
@Composable
fun renderScrollableList(modifier: Modifier, content: LazyListScope.() -> Unit) {
    LazyColumn(modifier, content = content)
}

/** One artist row (ArtistsScreenKt's ArtistItem) for a list entry that is an artist. */
@Composable
fun ArtistItemView(item: AdItem, position: Int, onClick: (ArtistItem) -> Unit) {
    if (item is ArtistItem) ArtistItem(item, position, onClick)
}
