/*
 * Renders the artists page and a single artist row in Compose. ArtistsScreen reads the list, count
 * and loading state from ArtistFeedViewModel and sends SealedViewEvent actions back through
 * handleAction for back and done handling. On resume it logs a page-show analytics event, but only
 * when the home pager is on the artists page. ArtistItem draws a circular avatar tinted from a
 * shared palette by list position, with the name and song count beside it, and passes the item to
 * onClick when tapped.
 */
package app.album

import com.raldanor.musicplayer.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.compose.VerticalSpacer
import app.compose.observeLifecycleEvents
import app.compose.rippleClickable
import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.music.ui.SealedViewEvent
import app.theme.currentTextStyle as appColors
import app.util.AnalyticsEvents

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ArtistsScreen(viewModel: ArtistFeedViewModel = viewModel()) {
    // The state is keyed on uiState.backEnabled, and its callback sends DoneEvent. It is handed to
    // the detail content below.
    val backHandlerState = rememberRefreshState(viewModel.uiState.backEnabled) {
        viewModel.handleAction(SealedViewEvent.DoneEvent)
    }

    // Resume fires whatever pager tab is showing, so the index comparison keeps the artists
    // page-show event from being logged while another tab is selected.
    observeLifecycleEvents(onResume = {
        if (HomePagerRouter.listIndexState.value == MusicHomeViewModel.artistsPageIndex) {
            AnalyticsEvents.logPageShow("artists_page_show")
        }
    })

    // onBack sends IdleEvent, unlike the back-handler state above, which sends DoneEvent. Keep the
    // two distinct when changing back behaviour.
    ArtistsSection(
        artists = viewModel.uiState.artistList,
        itemCount = viewModel.uiState.artistCount,
        titleResId = R.string.select_artists,
        onBack = {
            viewModel.handleAction(SealedViewEvent.IdleEvent)
        },
        loading = viewModel.loading
    ) {
        Column(Modifier.fillMaxSize()) {
            VerticalSpacer(8)
            // The transparent surface places the detail content below an 8-unit spacer without
            // painting over the section's own background.
            Surface(color = Color.Transparent) {
                AlbumDetailScreenContent(viewModel, backHandlerState)
            }
        }
    }
}

/**
 * The position only picks the avatar colour and has no effect on click handling, which always
 * reports the item itself.
 */
@Composable
fun ArtistItem(item: ArtistItem, position: Int, onClick: (ArtistItem) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .rippleClickable(onClick = { onClick(item) })
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Avatar colour cycles through the palette by list position
        val titleColor = ColorPaletteHolder.palette[position.floorMod(ColorPaletteHolder.palette.size)]
        // The avatar is a 56dp circle filled with the palette colour at 30% alpha, with iconName
        // centred on it in the full-strength colour.
        Box(
            Modifier
                .size(56.dp)
                .background(titleColor.copy(alpha = 0.3f), CircleShape)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center).padding(bottom = 2.dp),
                text = item.iconName,
                color = titleColor,
                fontSize = 20.sp
            )
        }
        // weight(1f) gives this column whatever row width the avatar leaves, so a long name wraps
        // to two lines and then ellipsizes instead of pushing the row wider.
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
                text = item.name,
                color = appColors().primaryText,
                maxLines = 2,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis
            )
            // The song count is held to one line. Its text comes from songCountText on the item's
            // count.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = item.count.songCountText(),
                color = appColors().secondaryText,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
    }
}
