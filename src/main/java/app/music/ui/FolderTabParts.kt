package app.music.ui

import com.raldanor.musicplayer.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.album.ExpandableSection
import app.compose.VerticalSpacer
import app.compose.observeLifecycleEvents
import app.intent2.HomePagerRouter
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.util.AnalyticsEvents
import app.util.StoragePathUtils
import com.raldanor.base.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope

/*
 * The home pager's Folders tab. FolderScreenKt.kt holds the same screen in its compiled form
 * (Composer calls), which Kotlin can't build; these are its composables as source.
 */

/**
 * The folder list with pull-to-refresh: the loading view while the tab is current and loading,
 * the empty message (a tap reloads), else the folders; a tap opens the folder's songs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FolderScreen() {
    val viewModel: FolderListViewModel = viewModel()
    val state = viewModel.viewState
    val pullRefreshState = rememberPullRefreshState(
        state.isPullRefresh,
        { viewModel.handleReelCardCallback(SealedViewEvent.DoneEvent) }
    )
    // Reports the page view only while the folder tab is the selected home page.
    observeLifecycleEvents(onResume = {
        if (HomePagerRouter.listIndexState.value == MusicHomeViewModel.TAB_FOLDER) {
            AnalyticsEvents.logPage("folder_page_show")
        }
    })
    ExpandableSection(
        state.isLoading,
        state.showEmptyLayout,
        R.string.lib_folder,
        { viewModel.handleReelCardCallback(SealedViewEvent.IdleEvent) },
        viewModel.loadingState
    ) {
        Column(Modifier.fillMaxSize()) {
            VerticalSpacer(8.dp)
            Surface(color = Color.Transparent) {
                Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(viewModel.adList, key = { it.id }) { item ->
                            // Ad slots hold no folder; only the folder rows are drawn.
                            if (!item.isAd) {
                                FolderItemRow(item, viewModel) { folder ->
                                    FolderClickTracker(viewModel)(
                                        UIFolderInfo(folder.name, folder.path, folder.folderInfo, folder.uiPath)
                                    )
                                }
                            }
                        }
                        // Room for the mini play bar, when it shows, below the last row.
                        if (app.ui.widget.isShown()) {
                            item { Spacer(Modifier.height(72.dp)) }
                        }
                    }
                    PullRefreshIndicator(
                        state.isPullRefresh,
                        pullRefreshState,
                        Modifier.align(Alignment.TopCenter),
                        Color.Gray,
                        currentTextStyle().primary
                    )
                }
            }
        }
    }
}

/**
 * One folder: its icon, "name(song count)" and the path, cut in the middle to two lines.
 */
@Composable
fun FolderItemRow(item: FolderItem, viewModel: FolderListViewModel, onItemClick: (FolderItem) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(currentAdStyle().folder),
            null,
            Modifier.padding(start = 16.dp, end = 8.dp).size(56.dp).clip(RoundedCornerShape(4.dp))
        )
        Column(Modifier.weight(1f)) {
            Text(
                "" + viewModel.musicInfo(item) + '(' + item.audioInfo.audioCount + ')',
                Modifier.fillMaxWidth().padding(bottom = 2.dp),
                color = currentTextStyle().primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            // Cut once and kept on the item: the room is the screen width less 140 dp.
            if (item.uiPath.isEmpty()) {
                val reservedWidth = with(LocalDensity.current) { 140.dp.toPx() }
                item.uiPath = truncatePath(
                    StoragePathUtils.normalizePath(item.path),
                    ScreenUtils.getRealScreenWidth() - reservedWidth
                )
            }
            Text(
                item.uiPath,
                Modifier.fillMaxWidth(),
                color = currentTextStyle().secondaryText,
                fontSize = 14.sp,
                maxLines = 2
            )
        }
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Shortens [textPath] from the middle with "..." until it fits into [maxLines] lines of
 * [maxWidth] pixels at 14 sp; a path that fits is returned unchanged.
 */
@Composable
fun truncatePath(textPath: String, maxWidth: Float, maxLines: Int = 2): String {
    val textMeasurer = rememberTextMeasurer()
    val style = TextStyle(fontSize = 14.sp)
    val widthPx = maxWidth.toInt()
    fun lines(text: String) =
        textMeasurer.measure(AnnotatedString(text), style, constraints = Constraints(maxWidth = widthPx)).lineCount
    var lineCount = lines(textPath)
    if (lineCount <= maxLines) return textPath
    val sb = StringBuilder(textPath)
    runCatching {
        // The first cut swaps the four middle characters for "...".
        if (sb.length >= 3) {
            val middle = sb.length / 2
            sb.replace(middle - 2, middle + 2, "...")
            lineCount = lines(sb.toString())
        }
        // Each pass swallows two characters on each side of the "...".
        while (lineCount > maxLines && sb.length > 4) {
            val dotsIndex = sb.indexOf("...")
            sb.replace(dotsIndex - 2, dotsIndex + 3 + 2, "...")
            lineCount = lines(sb.toString())
        }
    }
    return sb.toString()
}

/*
 * The folder list's empty step, as FolderListInitJob2 runs it (the decompiled FolderListInitJob.java
 * is this body in compiled form); its loading and load-all steps are FolderListLoadingJob.java and
 * FolderListLoadAllJob.java.
 */

/** No folders: not refreshing, not loading, the empty layout shown. */
fun FolderListEmptyJob(viewModel: FolderListViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.mutableListState.value = ListViewState.copy(viewModel.viewState, false, false, true, 24)
}

/** What AdItemCreator builds ad rows for: a list's view model with its feed placement. */
typealias AdPlacement = ads2.AdViewModel

val ads2.AdViewModel.placementId: String get() = placement
