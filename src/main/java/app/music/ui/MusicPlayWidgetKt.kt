/*
 * Draws the layered background of the music player screen inside a Box, picking one style
 * composable from the view model's play style number. A LaunchedEffect checks the style against
 * its theme files. When that check returns 0, it falls back to style 0 and writes the result back
 * into the view state, and the main when block renders from the remembered themeStyle. Numbers
 * without their own branch are routed by the theme type string that PlayerThemes reports. After
 * the style come the visualizer, an optional video layer, a top and bottom mask and a conditional
 * black overlay, each drawn above the one before it.
 */
package app.music.ui

import ad.playdetail.PlayDetailAdLogic
import ads2.AdManager
import android.text.format.DateUtils
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AnimBottomDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.defaultStringLazy
import app.compose.noIndicationClickable
import app.britevia.LyricsDesktopController
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.music.MusicPreferences
import app.dallezo.PlayerThemes
import app.dallezo.VolumeAdjustHelper
import app.music.visualizer.TrackVisualizerView
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.style.PlayStyleRules
import app.theme.currentTextStyle as appColors
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.toast
import billing.BillingManager
import com.raldanor.musicplayer.R
import playstyle.PlayStyleAnimate
import playstyle.PlayStyleEighteenBg
import playstyle.PlayStyleEightBg
import playstyle.PlayStyleFourBg
import playstyle.PlayStyleNineBg
import playstyle.PlayStyleNineteenBg
import playstyle.PlayStyleOneBackground
import playstyle.PlayStyleOneCover
import playstyle.PlayStyleNineCover
import playstyle.PlayStylePureBgWidget
import playstyle.PlayStyleSeventeenBg
import playstyle.PlayStyleSixteenBg
import playstyle.PlayStyleTwentyBg
import playstyle.PlayStyleTwentyFourBg
import playstyle.PlayStyleTwentyOneBg
import playstyle.PlayStyleTwentyThreeBg
import playstyle.PlayStyleTwentyTwoBg
import playstyle.PlayStyleVideoWidget
import playstyle.PlayStyleVinylWidget
import playstyle.PlayerScreen
import playstyle.RoundCover
import playstyle.TopBottomMask
import playstyle.VinylCover
import app.musicplay.copy
import app.musicplay.playPageConfig
import app.musicplay.ui
import app.musicplay.viewState

@Composable
fun BoxScope.MusicPlayBg(
    viewModel: MusicPlayViewModel,
    pagerState: PagerState? = null
) {
    // Called before the style branch, so it runs whatever style is chosen below.
    PlayStyleAnimate()
    // Seeded with the unchecked view state style, so the first frames render that style before the
    // effect below has checked its files.
    val themeStyle = remember { mutableStateOf(viewModel.viewState.playStyle) }
    // Keyed on the style, so the check reruns whenever the view state's style changes. Writing 0
    // back below changes the key and causes one more run with style 0.
    LaunchedEffect(viewModel.viewState.playStyle) {
        val style = viewModel.viewState.playStyle
        // Example: style 17 whose check returns 0 becomes 0 and shows PlayerScreen, while any
        // other result keeps 17.
        themeStyle.value = if (PlayerThemes.checkThemeFiles(style) == 0) 0 else style
        // Writing the result back keeps the view state in step with what is drawn, because the
        // fallback branch, the visualizer, the video check and the overlay all read
        // viewState.playStyle rather than themeStyle.
        viewModel.viewState = viewModel.viewState.copy(playStyle = themeStyle.value)
    }
    // Only the listed numbers have fixed branches; 2, 5 to 7 and 10 to 15 fall to else like any
    // larger number.
    when (themeStyle.value) {
        0 -> {
            PlayerScreen(viewModel)
        }

        1 -> {
            PlayStyleOneBackground(viewModel.viewState.bgImage)
            // The first lambda lets the cover be active only while the page is active and the
            // full-screen page is hidden. The second is true only when HomePagerRouter reports no
            // ad or room playing. Passing lambdas means the cover reads current values when it
            // asks, not ones fixed at composition.
            PlayStyleOneCover(
                viewModel.ui.pageIndex,
                viewModel.playInfo?.cover.orEmpty(),
                false,
                { viewModel.ui.isActive && !viewModel.playPageConfig.showPlayFullScreenPage },
                { !HomePagerRouter.isAdOrRoomPlaying() }
            )
        }

        3 -> {
            PlayStyleThreeBg()
        }

        4 -> {
            // The image background shows only while the page is active and the full-screen page is
            // not open; style 18 uses the same rule.
            val showImageBg = viewModel.ui.isActive && !viewModel.playPageConfig.showPlayFullScreenPage
            PlayStyleFourBg(viewModel.ui.pageIndex, showImageBg)
        }

        8 -> {
            // The page index is passed as a lambda so the style reads its current value when it
            // needs it.
            PlayStyleEightBg { viewModel.ui.pageIndex }
        }

        9 -> {
            PlayStyleNineBg()
            PlayStyleNineCover(viewModel.ui.pageIndex)
        }

        16 -> {
            PlayStyleSixteenBg()
        }

        17 -> {
            PlayStyleSeventeenBg(viewModel.ui.pageIndex)
        }

        18 -> {
            val showImageBg = viewModel.ui.isActive && !viewModel.playPageConfig.showPlayFullScreenPage
            PlayStyleEighteenBg(viewModel.ui.pageIndex, showImageBg)
        }

        19 -> {
            PlayStyleNineteenBg(viewModel.ui.pageIndex)
        }

        20 -> {
            PlayStyleTwentyBg(viewModel.ui.pageIndex)
        }

        21 -> {
            PlayStyleTwentyOneBg()
        }

        22 -> {
            PlayStyleTwentyTwoBg()
        }

        23 -> {
            PlayStyleTwentyThreeBg()
        }

        24 -> {
            PlayStyleTwentyFourBg(viewModel)
        }

        else -> {
            // Reads viewState.playStyle, not themeStyle; the two match once the effect has written
            // back. Unknown types and "video" draw nothing in this branch.
            when (PlayerThemes.getThemeType(viewModel.viewState.playStyle)) {
                "pureBg" -> {
                    // Pure Bg
                    PlayStylePureBgWidget(viewModel.viewState.playStyle)
                }
                "round1" -> {
                    //Round Album1
                    PlayStyleVinylWidget(viewModel.viewState.playStyle, viewModel.ui.pageIndex)
                }
                "round2" -> {
                    //Round Album2
                    RoundCover(viewModel.viewState.playStyle, viewModel.ui.pageIndex)
                }
                "video" -> {
                    // drawn after the visualizer
                }
                "vinyl" -> {
                    // Vinyl
                    VinylCover(viewModel.viewState.playStyle, viewModel.ui.pageIndex)
                }
                else -> {
                }
            }
        }
    }
    // Drawn after the style so it sits above it; a video theme's widget is added after it so the
    // video covers the visualizer.
    TrackVisualizerView(viewModel.viewState.playStyle)
    if (PlayerThemes.getThemeType(viewModel.viewState.playStyle) == "video") {
        PlayStyleVideoWidget(viewModel.viewState.playStyle)
    }

    // Covers everything drawn so far but stays beneath the dark overlay.
    TopBottomMask()

    // dark overlay above the background
    if (viewModel.viewState.playStyle != 1 && pagerState?.currentPage == 1 ||
        PlayStyleRules.isDimStyle(viewModel.viewState.playStyle)
    ) {
        // Because && binds tighter than ||, the overlay appears when the style is not 1 and the
        // pager is on page 1, or whenever the style is a dim style. Alpha is 0.3 only for a dim
        // style on page 0 and 0.6 otherwise. For example, style 5 on page 1 gets 0.6, and a dim
        // style on page 0 gets 0.3. With a null pagerState both page tests are false, so only dim
        // styles get the overlay, at 0.6.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.Black.copy(
                        alpha = if (PlayStyleRules.isDimStyle(viewModel.viewState.playStyle) &&
                            pagerState?.currentPage == 0
                        ) 0.3f else 0.6f
                    )
                )
        )
    }
}
