/*
 * Renders the artist list screen and the row composable for one item. The screen drives a
 * pull-to-refresh state and an expandable section from an AlbumListViewModel's UI state. A pull
 * dispatches DoneEvent, and the section's onDone dispatches IdleEvent. Each row shows a cover over
 * a themed backdrop, the item's name and a song count. Tapping a row hands that item back through
 * its callback.
 */
package app.album

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.CoverImage
import app.compose.VerticalSpacer
import app.compose.autoMirror
import app.compose.noIndicationClickable
import app.intent2.songCountText
import app.music.ui.SealedViewEvent
import app.theme.currentTextStyle as themeColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ArtistScreen(viewModel: AlbumListViewModel = viewModel()) {
    // refreshing follows the UI state's loading flag, so the indicator stays up until the view
    // model clears it; a pull dispatches DoneEvent.
    val refreshState = rememberPullRefreshState(
        refreshing = viewModel.getUiState().loading,
        onRefresh = { viewModel.onAction(SealedViewEvent.DoneEvent) }
    )

    // AlbumsShowTracker checks the pager tab itself before logging, so this effect logs nothing on
    // other tabs.
    PageShowEffect(onShow = AlbumsShowTracker)

    val state = viewModel.getUiState()

    // allowMore and empty choose between the expanded list and the empty text; onDone dispatches
    // IdleEvent rather than DoneEvent.
    ExpandableSection(
        isUpdate = state.allowMore,
        isEmpty = state.empty,
        // string resource shown by the section
        emptyTextRes = 2131952451,
        onDone = { viewModel.onAction(SealedViewEvent.IdleEvent) },
        visibleState = viewModel.visibleState,
        expand = {
            Column(modifier = Modifier.fillMaxSize()) {
                VerticalSpacer(8.dp)
                Surface(color = Color.White) {
                    // The list content gets the same refresh state, so the pull gesture and the
                    // indicator share one state.
                    ArtistListContent(viewModel, refreshState)
                }
            }
        }
    )
}

/**
 * Row for one album item; onOpenAlbum receives this exact item when the row is tapped.
 */
@Composable
fun ArtistItem(info: AlbumItem, onOpenAlbum: (AlbumItem) -> Unit) {
    // Keyed on info and onOpenAlbum, so the same click lambda is reused across recompositions
    // until either changes.
    val onClick = remember(info, onOpenAlbum) { { onOpenAlbum(info) } }

    // The same 16 dp goes before the cover and after the text column, keeping both row edges even.
    val horizontalPadding = 16.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noIndicationClickable(onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box takes its width from its widest child, the backdrop at 24 + 50 = 74 dp. The
        // backdrop is end-aligned, so it spans 24–74 dp, while the 56 dp cover at the start spans
        // 0–56 dp. The backdrop therefore shows 18 dp past the cover's end.
        Box(modifier = Modifier.padding(start = horizontalPadding)) {
            // Decoration drawn behind the cover, shifted to the end
            Image(
                painter = painterResource(id = themeRes().albumCoverBackground),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 24.dp)
                    .size(50.dp)
                    .autoMirror(),
                contentScale = ContentScale.FillBounds
            )
            // The cover is drawn after the backdrop, so it sits on top; its corner radius comes
            // from the theme.
            CoverImage(
                data = info.cover,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(themeRes().coverCorner)),
                placeholder = themeRes().albumPlaceholder
            )
        }
        VerticalSpacer(12.dp)
        // weight(1f) gives the text column all the width left after the cover and spacers.
        Column(modifier = Modifier.weight(1f)) {
            // Long names wrap to two lines and then end in an ellipsis.
            Text(
                text = info.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = themeColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // One line with the default overflow, so a long count text is clipped rather than
            // ellipsized.
            Text(
                text = songCountText(info.songCount),
                modifier = Modifier.fillMaxWidth(),
                color = themeColors().textSecondary,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        VerticalSpacer(horizontalPadding)
    }
}
