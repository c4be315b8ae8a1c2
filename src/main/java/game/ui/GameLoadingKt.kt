/*
 * Builds the screen shown while a game loads: its icon, its title, a pill-shaped progress bar with
 * a percentage label, and an ad banner below. GameLoadingScreen reads the icon, title and progress
 * from the view model's viewState and stacks them in a column under a title bar with an empty
 * title. LoadingProgress turns an integer percentage into an animated fraction that drives both
 * the bar's fill width and its label. LoadingAdBanner creates its ad item and a scale factor once
 * and hands them to the ad view.
 */
package game.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils.getRealScreenWidth
import com.raldanor.musicplayer.R
import app.compose.CommonLayoutWithTitleBar as ColumnWithTitleBar
import ads2.AdItem
import ad.bottombanner.ComposeAdView
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.compose.showImage
import app.theme.currentTextStyle as appColors

@Composable
fun GameLoadingScreen(viewModel: GamePlayViewModel = viewModel(), onBack: () -> Unit) {
    ColumnWithTitleBar(
        title = "", modifier = Modifier, onBack = onBack,
        content = {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                VerticalSpacer(30f)
                showImage(
                    model = viewModel.viewState.icon,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(106.dp)
                        .clip(RoundedCornerShape(16.dp)),
                    placeholder = -1,
                    error = -1,
                    crossfade = false
                )
                VerticalSpacer(12f)
                Text(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth(),
                    text = viewModel.viewState.title,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    color = appColors().textColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                VerticalSpacer(24f)
                // Progress is passed as a lambda, so viewState.progress is read inside
                // LoadingProgress rather than in this column's own scope.
                LoadingProgress(progress = { viewModel.viewState.progress })
                VerticalSpacer(40f)
                LoadingAdBanner()
            }
        }
    )
}

@Composable
fun LoadingProgress(progress: () -> Int) {
    // The integer is treated as a percentage and divided by 100f, so 45 becomes 0.45f, and the
    // value animates toward each new target. The label is built from this animated value, so the
    // number counts up together with the fill; toInt truncates, so 0.457f shows as 45.
    val progressValue by animateFloatAsState(progress() / 100f, label = "")

    // Clipping the outer box to the same CircleShape as its border keeps the square-edged fill
    // inside the rounded outline.
    Box(
        modifier = Modifier
            .padding(horizontal = 36.dp)
            .height(48.dp)
            .fillMaxWidth()
            .border(1.dp, appColors().accentColor, CircleShape)
            .clip(CircleShape)
    ) {
        // Filled part of the bar follows the animated progress
        Box(
            modifier = Modifier
                .fillMaxWidth(progressValue)
                .fillMaxHeight()
                .background(appColors().accentColor.copy(alpha = 0.2f))
        )
        // The label is declared after the fill, so it is drawn on top of it.
        Text(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .align(Alignment.Center),
            text = stringResource(R.string.game_loading_fmt, (progressValue * 100).toInt().toString()),
            color = appColors().accentColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun LoadingAdBanner() {
    // The scale factor is (screen width minus 56dp) divided by 300dp, both in pixels; the * 1f
    // forces float division. At density 3 on a 1080px screen, this is (1080 - 168) / 900 ≈ 1.01.
    // Because it is remembered, it is not recomputed when the screen width changes while this
    // stays composed.
    val width = remember { (getRealScreenWidth() - 56.dpIntToPx()) * 1f / 300.dpIntToPx() }
    // Remembering the AdItem keeps one instance across recompositions instead of creating a new
    // one each time.
    val ad = remember { AdItem.create("game_loading_banner") }
    ComposeAdView(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        0,
        0,
        data = ad,
        layoutId = R.layout.layout_ad_play_detail,
        scaleFactor = width,
    )
}
