/*
 * Builds the game list screen and its grid cards. GameListPage reads games and loading state from
 * a GameBannerController, starts loading once, shows a two-column grid or a loading view, and
 * overlays a bottom banner ad. Both back paths show an exit interstitial before calling onBack.
 * GameListItem draws one card whose image, title and play button all lead to the same click
 * handler. A no-network dialog appears whenever the view state flags it.
 */
package game.ui

import ads2.AdItem
import ads2.AdManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import ad.bottombanner.BottomBannerAd
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.BoxScope
import app.compose.CommonButton as LabeledButton
import app.compose.LoadingView
import app.compose.dpIntToPx
import app.compose.dpToPx
import androidx.compose.ui.unit.Dp
import app.compose.noIndicationClickable
import app.compose.pxToDp
import app.compose.showImage

/**
 * Fills its parent with the given image, using -1 for placeholder and error and turning crossfade
 * off.
 */
@Composable
fun GameListPagePreview(image: Any?) = showImage(
    image,
    modifier = Modifier.fillMaxSize(),
    placeholder = -1,
    error = -1,
    crossfade = false,
)

/**
 * The view model defaults to the one scoped to the current owner, so its fields outlive
 * recompositions and re-entry of this composable.
 */
@Composable
fun GameListPage(
    viewModel: GameBannerController = viewModel(),
    from: String,
    onBack: () -> Unit
) {
    // System back does the same as the title bar back click: it shows the exit interstitial first,
    // then calls onBack.
    BackHandler {
        AdManager.showFullScreenAd("game_exit_interstitial")
        onBack()
    }
    // Keyed on Unit, this runs each time the page enters composition, so the isLoaded flag below
    // keeps the setup to once per view model.
    LaunchedEffect(Unit) {
        // The flag is set before loading starts, so a second entry during a slow load does not
        // start another load.
        if (!viewModel.isLoaded) {
            viewModel.isLoaded = true
            // Runs in viewModelScope rather than this effect's scope, so leaving the page does not
            // cancel the load; the calls below run without waiting for it.
            viewModel.viewModelScope.launch {
                viewModel.loadGames()
            }
            // The interstitial preloaded here is the one both back handlers show.
            viewModel.reportPlacements()
            AdManager.preloadAd("game_exit_interstitial")
            AdManager.preloadAd("game_loading_banner")
            AnalyticsLogger.logPageEvent(
                event = "a_inlist",
                from = from,
            )
        }
    }
    // Banner height in dp, scaled to the screen width from a 320 x 50 base size
    val bannerHeight = remember {
        (50f.dpToPx() * ScreenUtils.getScreenWidth() / 320.dpIntToPx()).pxToDp()
    }
    // The content lambda supplies the top padding under the title bar, and its scope lets the
    // banner use align.
    ThemedPage(
        modifier = Modifier.fillMaxSize(),
        title = R.string.game,
        backClick = {
            AdManager.showFullScreenAd("game_exit_interstitial")
            onBack()
        },
        content = { topPadding ->
            val gameListState by viewModel.viewState
            if (gameListState.showLoading) {
                // The grid and the loading view never show together; the banner is drawn in both
                // cases.
                LoadingView()
            } else {
                // Bottom content padding is the banner height plus 16dp, so the last row can
                // scroll clear of the overlaid banner. If the screen is twice the 320dp base
                // width, the banner is 100dp tall and the padding is 116dp.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .navigationBarsPadding()
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(top = topPadding),
                    contentPadding = PaddingValues(bottom = (bannerHeight + 16).dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The games list is read from the view model, not from gameListState, and each
                    // card's click opens that game through the view model.
                    items(viewModel.games) { game ->
                        GameListItem(game = game, onClick = { viewModel.openGame(game) })
                    }
                }
            }
            val bannerAd = remember { AdItem.create(viewModel.bannerPlacement) }
            BottomBannerAd(
                from = "game_list",
                modifier = Modifier.align(Alignment.BottomCenter),
                adItem = bannerAd,
            )
        },
    )
    // Reads the state value directly, so the dialog comes and goes as the flag changes.
    if (viewModel.viewState.value.showNoNetDialog) {
        // Logs once each time the dialog enters composition, not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsLogger.logPageEvent(
                event = "nonet_show", type = "list"
            )
        }
        // Dismissing keeps the current loading flag and only clears the no-network flag.
        NoNetworkDialog(
            onDismiss = {
                viewModel.viewState.value = GameListViewState(
                    viewModel.viewState.value.showLoading,
                    false,
                )
            },
        )
    }
}

/**
 * Card for one game; the whole card and its play button both call onClick.
 */
@Composable
fun GameListItem(game: UIGameInfo, onClick: () -> Unit) {
    // Keyed on onClick, so the wrapper is rebuilt only when a different handler is passed.
    val itemClick = remember(onClick) { ItemClickCallback(onClick) }
    // A ratio below 1 makes the card taller than it is wide, and its height follows the grid
    // column width.
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(0.7407407f)
        .clip(RoundedCornerShape(16.dp))
        .noIndicationClickable(onClick = itemClick)
    // Children stack in order: the image, then the gradient, then the text and button on top.
    Box(modifier = modifier) {
        GameListPagePreview(game.verticalIcon)
        // Dark gradient behind the title and button
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(93.dp)
                .background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color(0xB3000000)))
        )
        // Pinned to the bottom so the title and button sit over the gradient.
        Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
            Text(
                text = game.title,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            heightSpacer(8)
            // Same handler as the card, so tapping the button or the card does the same thing.
            val buttonClick = remember(onClick) { ButtonClickCallback(onClick) }
            LabeledButton(
                text = stringResource(id = R.string.play),
                modifier = Modifier
                    .padding(horizontal = 26.dp)
                    .fillMaxWidth()
                    .heightIn(min = 28.dp, max = 40.dp),
                backgroundColor = Color.Black,
                textColor = Color.White,
                fontSize = 12.sp,
                contentPadding = PaddingValues(0.dp),
                onClick = buttonClick,
            )
            // Leaves a 12dp gap between the button and the card's bottom edge.
            heightSpacer(12)
        }
    }
}
