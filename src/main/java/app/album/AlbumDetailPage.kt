/*
 * Builds an album detail screen in Jetpack Compose: an optional full-screen background bitmap, a
 * collapsing header with cover, name and play and sort controls, the album's song list, a top bar
 * and a mini player. AlbumDetailPage gets a view model scoped to the current lifecycle owner,
 * seeds it with the album name, and reads all display data back from its state. The collapsing
 * toolbar's progress drives the header's slide and fade, the status-bar strip and the top bar
 * title. Header and sort dialog actions go back to the view model as AlbumDetailAction values
 * through dispatch.
 */
package app.album

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import datamanager.AudioDataManager
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.ui.common.CoverImage
import app.playlist.EmptyView
import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.autoMirror
import app.compose.getLocalizedString as getResString
import app.compose.rippleClickable
import app.music.ui.sortTypeLabel
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import app.music.ui.MusicListPage
import app.music.ui.PlaylistType
import app.music.ui.PlayButtons
import app.album.SortDialog
import app.dallezo.rememberViewModelStoreOwner
import app.ui.widget.MusicPlayBar
import app.codec.MediaConfig.Companion.isDesc
import app.music.ui.getSortType
import app.album.StatsLogger
import app.theme.ThemeMode
import app.theme.getThemeState
import app.theme.isDarkTheme as isLightTheme
import app.album.themeAssets
import app.theme.currentTextStyle as themeColors
import app.playlist.detailHeaderHeight
import app.playlist.playlistTopBar

/**
 * Top-level screen; everything shown comes from viewModel.getState(), so the layout recomposes
 * from that state rather than from local variables.
 */
@Composable
fun AlbumDetailPage(
    albumName: String,
    onBack: () -> Unit,
) {
    // The store key joins the lifecycle owner's hash code with the view model class name, so pages
    // hosted by different lifecycle owners get separate view model instances.
    val viewModel: AlbumDetailViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            LocalLifecycleOwner.current.hashCode().toString() + "_" + AlbumDetailViewModel::class.java.name,
            true
        )
    )
    // Runs again only when albumName changes. The key and name are written before loading starts,
    // so the header can show the name before the album data arrives.
    LaunchedEffect(albumName) {
        viewModel.albumKey = albumName
        viewModel.state.value = viewModel.getState().copy(name = albumName)
        // Launched in viewModelScope instead of the effect's own scope, so the load is not
        // cancelled when the effect restarts or leaves composition.
        viewModel.viewModelScope.launch { viewModel.loadAlbum(albumName) }

        AudioDataManager.queryAndNotifyAlbumList()
    }
    BackHandler { onBack() }
    val scaffoldState = rememberCollapsingToolbarScaffoldState()
    Box(modifier = Modifier.fillMaxSize().background(themeColors().background)) {
        // The bitmap is drawn only while it is not recycled, because Android throws if a recycled
        // Bitmap is drawn.
        viewModel.getState().fullBackgroundBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // When isLightTheme() returns false, a transparent-to-black vertical gradient is
                // laid over the background bitmap.
                if (!isLightTheme()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.Black.copy(alpha = 0f),
                                    1f to Color.Black.copy(alpha = 1f)
                                )
                            )
                    )
                }
            }
        }
        // Collapsing is enabled only when the album has songs, so an empty album keeps its header
        // fully expanded.
        CollapsingToolbarScaffold(
            modifier = Modifier.fillMaxSize(),
            state = scaffoldState,
            scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
            enabled = viewModel.getState().count > 0,
            toolbar = {
                Spacer(modifier = Modifier.fillMaxWidth().height(detailHeaderHeight))
            }
        ) {
            // With zero songs the empty placeholder replaces the list; otherwise MusicListPage
            // shows the songs for this album name.
            if (viewModel.getState().count == 0) {
                EmptyView(
                    themeAssets().emptyDrawable,
                    2131952467,
                    false,
                    modifier = Modifier.fillMaxWidth().padding(top = 30.dp)
                )
            } else {
                MusicListPage(PlaylistType.AlbumList, albumName)
            }
        }
        val toolbarState = scaffoldState.toolbarState
        // progress is 1 when the toolbar is fully expanded and 0 when it is fully collapsed;
        // AlbumHeader uses it for both its offset and its fade.
        AlbumHeader(viewModel.getState(), toolbarState.progress) {
            viewModel.dispatch(it)
        }
        // This strip is drawn only without a full background. Its alpha is 1 - progress, so it is
        // invisible when the header is expanded and opaque when collapsed, which covers the list
        // scrolling under the status bar.
        if (viewModel.getState().fullBackgroundBitmap == null) {
            Box(
                modifier = Modifier
                    .alpha(1 - toolbarState.progress)
                    .background(themeColors().background)
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .height(56.dp)
            )
        }
        // Holds the top bar title across recompositions and starts with the R.string.sleep_timer
        // text.
        val tmpTitle = remember {
            mutableStateOf(getResString(R.string.sleep_timer))
        }
        // Restarts on every progress change. For example, progress 0.03 shows the album name,
        // while 0.5 shows the R.string.sleep_timer text again.
        LaunchedEffect(toolbarState.progress) {
            // Show the album name once the header is almost fully collapsed
            tmpTitle.value = if (toolbarState.progress < 0.05f) albumName else getResString(R.string.sleep_timer)
        }
        playlistTopBar(tmpTitle.value, onBack = onBack)
        MusicPlayBar(
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 15.dp)
        )
    }
    // The dialog is shown only while the state flag is set; closing it dispatches
    // ShowSortDialog(false) to clear the flag.
    if (viewModel.getState().showSortDialog) {
        // The sort settings for this album are keyed by "album_" plus the name's hash code.
        // sortDesc builds the same string inline, so both lookups must stay in step.
        val groupType = "album_${albumName.hashCode()}"
        SortDialog(
            sortField = getSortType(2, groupType),
            sortDesc = isDesc(2, "album_${albumName.hashCode()}"),
            false,
            closeClick = {
                viewModel.dispatch(AlbumDetailAction.ShowSortDialog(false))
            },
            configClick = { field, desc ->
                viewModel.dispatch(AlbumDetailAction.SortMusic(field, desc))
                StatsLogger.logClick("sort_click", sortType = sortTypeLabel(field), order = if (desc) "0" else "1")
            }
        )
    }
}

/**
 * Places the play buttons on the left. WeightSpacer pushes the 48dp sort icon to the end of the
 * row.
 */
@Composable
fun AlbumSortHeader(count: Int, onShuffleClick: (Boolean) -> Unit, onSortClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        PlayButtons(onShuffleClick)
        WeightSpacer()
        Image(
            painterResource(R.drawable.icon_list_sort),
            null,
            Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .rippleClickable(24.dp, onClick = onSortClick),
            contentScale = ContentScale.Inside
        )
    }
}

/**
 * headerOffset is the toolbar progress, from 1 when expanded to 0 when collapsed. It sets how far
 * the header slides up and how visible its cover block is.
 */
@Composable
fun AlbumHeader(state: AlbumDetailViewState, headerOffset: Float, dispatch: (ArtistsEvent) -> Unit) {
    val density = LocalDensity.current
    val headerHeightPx = with(density) { detailHeaderHeight.toPx() }
    // Distance the header slides up when fully collapsed, keeping the status bar and title bar area
    val maxOffsetPx = headerHeightPx - with(density) { (ScreenUtils.statusBarHeight + 102).dp.toPx() }
    // The offset is (1 - headerOffset) * -maxOffsetPx, rounded. For example, with maxOffsetPx =
    // 250, progress 1 gives 0, progress 0.5 gives -125, and progress 0 gives -250.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(detailHeaderHeight)
            .offset { IntOffset(0, ((1f - headerOffset) * -maxOffsetPx).roundToInt()) }
    ) {
        // backgroundBitmap is a separate field from fullBackgroundBitmap. This one fills only the
        // top 300dp of the header, with a gradient that darkens toward black.
        val bitmap: Bitmap? = state.backgroundBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(300.dp),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Black.copy(alpha = 0.1f),
                            1f to Color.Black
                        )
                    )
            )
        } else {
            // Without a header bitmap, the two gradient layers are drawn only in
            // ThemeMode.Default; other themes leave the area behind the cover bare.
            if (getThemeState() == ThemeMode.Default) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to themeColors().primary.copy(alpha = 0.2f),
                                1f to Color.Transparent
                            )
                        )
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Black.copy(alpha = 0.1f),
                                1f to Color.Black
                            )
                        )
                )
            }
        }
        Column(
            Modifier.fillMaxWidth().align(Alignment.BottomStart),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(8.dp)
            // With no full background this block stays opaque. Otherwise it fades with the
            // toolbar, for example reaching 30% opacity at progress 0.3.
            Column(
                Modifier
                    .alpha(if (state.fullBackgroundBitmap == null) 1.0f else headerOffset)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The disc is drawn first so the cover sits on top of it, and the disc shows only
                // where it reaches past the cover's right edge.
                Box {
                    AppImageDisc()
                    CoverImage(
                        state.cover,
                        modifier = Modifier
                            .size(118.dp)
                            .clip(RoundedCornerShape(themeAssets().coverCorner)),
                        placeholder = themeAssets().coverPlaceholder
                    )
                }
                VerticalSpacer(16.dp)
                Text(
                    text = state.name,
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    color = themeColors().textPrimary,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                VerticalSpacer(24.dp)
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(themeColors().divider)
                )
            }
            VerticalSpacer(12.dp)
            val count = state.count
            // The play and sort row is left out for an empty album, matching the disabled collapse
            // and the empty view above.
            if (count != 0) {
                AlbumSortHeader(count, { shuffle ->
                    dispatch(AlbumDetailAction.PlayMusic(shuffle))
                    // Shuffle and ordered play are logged as different actions under the "albums"
                    // scene.
                    StatsLogger.logAction(if (shuffle) "shuffle_play" else "sort_play", scene = "albums")
                }) {
                    dispatch(AlbumDetailAction.ShowSortDialog(true))
                    StatsLogger.logAction("sort_manage", scene = "albums")
                }
            }
            VerticalSpacer(8.dp)
        }
    }
}

/**
 * Declared on BoxScope so it can call align. It is anchored to the end of the Box with a 52dp
 * start padding, and autoMirror is applied to it.
 */
@Composable
private fun androidx.compose.foundation.layout.BoxScope.AppImageDisc() {
    Image(
        painter = painterResource(themeAssets().albumDiscDrawable),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(start = 52.dp)
            .size(108.dp)
            .autoMirror(),
        contentScale = ContentScale.FillBounds
    )
}
