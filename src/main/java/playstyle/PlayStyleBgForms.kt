package playstyle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import app.compose.pxToDpRounded
import app.music.MusicController
import coil.transform.CircleCropTransformation
import com.raldanor.musicplayer.config.RoundStyleUIParams
import com.raldanor.musicplayer.config.VinylStyleUIParams
import common.CoverImage
import common.UrlImage
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dallezo.PlayerThemes
import app.dallezo.rememberViewModelStoreOwner
import app.musicplay.MusicPlayViewModel
import app.musicplay.ui
import app.theme.currentTextStyle as appColors
import com.raldanor.base.utils.ScreenUtils
import theme.ClearBrush

/*
 * The play page's style switch (app/music/ui/MusicPlayWidgetKt.kt: MusicPlayBg, MusicPlayAlphaBg) names
 * each style's layer by its number. These are those layers: each draws its theme's downloaded pictures
 * (PlayerThemes.buildThemeFiles(style)); a style whose files are missing never gets here (MusicPlayBg
 * falls back to style 0); style 24's PlayerScreen and the pure-background themes' PlayStylePureBgWidget
 * stand in their own files. The styles' decompiled widgets that stay out (README) held the moving parts.
 */

/** One picture of a style's theme files ([key] of buildThemeFiles([style])); a missing key draws nothing. */
@Composable
private fun ThemePicture(
    style: Int,
    key: String,
    modifier: Modifier = Modifier.fillMaxSize(),
    contentScale: ContentScale = ContentScale.Crop,
) {
    val files = remember(style) { PlayerThemes.buildThemeFiles(style) }
    ReactiveImage(files[key].orEmpty(), contentScale, modifier, modifier, placeholder = -1, crossfade = false)
}


@Composable
fun PlayStyleOneBackground(color: Color?) {
    // The brush layer covers the solid color only when no color is given. Otherwise it is cleared.
    Box(
        Modifier.fillMaxSize()
            .background(color ?: appColors().background)
            .background(if (color == null) appColors().backgroundBrush else ClearBrush)
    )
}

/** Style 24's background. */
@Composable
fun PlayStyleTwentyFourBg(viewModel: MusicPlayViewModel) = PlayerScreen(viewModel)

/** Style 4's background: its "bg" picture, and "bg1" over it while the cover page is shown. */
@Composable
fun PlayStyleFourBg(pageIndex: Int, showImageBg: Boolean) {
    ThemePicture(4, "bg")
    if (showImageBg && pageIndex == 0) ThemePicture(4, "bg1")
}

/** Style 8 has no theme files (its look is the player's own colours). */
@Composable
fun PlayStyleEightBg(pageIndex: () -> Int) = Unit

/** Style 8 has no theme files (its look is the player's own colours). */
@Composable
fun PlayStyleEightCover(viewModel: MusicPlayViewModel) = Unit

/**
 * Style 9's cover carousel (the player's queue) on the cover page, with its bar visualizer
 * (PlayStyleNineVisualizerView) under the carousel, running while the page is active.
 */
@Composable
fun PlayStyleNineCover(pageIndex: Int) {
    if (pageIndex == 0) {
        val viewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
        Box(Modifier.fillMaxSize()) {
            PlayStyleNineCover(viewModel)
            // The carousel's column: 0.8 above the covers, 1 below them; the bar tops the space below.
            Column(Modifier.fillMaxSize()) {
                RowWeightedSpacer(weight = 0.8f)
                Spacer(Modifier.padding(horizontal = 97.dp).fillMaxWidth().aspectRatio(1f))
                Box(Modifier.weight(1f)) {
                    PlayStyleNineVisualizerView { viewModel.ui.isActive }
                }
            }
        }
    }
}

/** Style 17: its picture with the playing song's cover on the platter (renderCover). */
@Composable
fun PlayStyleSeventeenBg(pageIndex: Int) = renderCover(playingCover())

/** Style 18: its pictures with the playing song's cover (showCover); widget1 only while [showImageBg]. */
@Composable
fun PlayStyleEighteenBg(pageIndex: Int, showImageBg: Boolean) = showCover(playingCover(), showImageBg)

/** Style 19's background (theme 19's "bg"). */
@Composable
fun PlayStyleNineteenBg(pageIndex: Int) = ThemePicture(19, "bg")

/** Style 20's background (theme 20's "bg1"). */
@Composable
fun PlayStyleTwentyBg(pageIndex: Int) = ThemePicture(20, "bg1")

/** Style 21's background (theme 21's "bg"). */
@Composable
fun PlayStyleTwentyOneBg() = ThemePicture(21, "bg")

/** Style 22's background (theme 22's "bg1"). */
@Composable
fun PlayStyleTwentyTwoBg() = ThemePicture(22, "bg1")

/** Style 23's background: its tape picture (theme 23 has no "bg"). */
@Composable
fun PlayStyleTwentyThreeBg() = ThemePicture(23, "tape", Modifier.fillMaxSize(), ContentScale.Fit)

/** The playing song's cover (its url or path; "" with none). */
@Composable
private fun playingCover(): String {
    val song by MusicController.playInfoFlow().collectAsState()
    return song?.cover.orEmpty()
}

/** A "round1" theme (1300–1399): PlayStyleRoundWidget with the playing song's cover. */
@Composable
fun PlayStyleVinylWidget(styleId: Int, pageIndex: Int) = PlayStyleRoundWidget(styleId, playingCover())

/**
 * A "round2" theme (1400–1499): its "bg" over the page, its "plate" in a square that starts at
 * topPercent of the screen's height, and on it the song's round cover (coverSize dp, 168 until the
 * stored params are read), turning with the player (PlayStyleAnimate).
 */
@Composable
fun RoundCover(styleId: Int, pageIndex: Int) {
    val params = remember { mutableStateOf<RoundStyleUIParams?>(null) }
    val bg = remember { mutableStateOf("") }
    val plate = remember { mutableStateOf("") }
    LaunchedEffect(styleId) { PlayStyleRound2Loader(styleId, params, bg, plate) }
    val cover = playingCover()
    Box(Modifier.fillMaxSize()) {
        UrlImage(bg.value, ContentScale.Crop, Modifier.fillMaxSize(), placeholderRes = -1, crossfade = false)
        val screenHeight = remember { pxToDpRounded(ScreenUtils.getScreenHeight().toFloat()) }
        Box(
            Modifier.padding(top = ((params.value?.topPercent ?: 0.1f) * screenHeight).dp).fillMaxWidth().aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            UrlImage(plate.value, ContentScale.FillWidth, Modifier.fillMaxSize(), Modifier.fillMaxSize(), placeholderRes = -1, crossfade = false)
            CoverImage(
                cover, ContentScale.Crop, Modifier.size((params.value?.coverSize ?: 168).dp).coverModifier(),
                Modifier.fillMaxSize().clip(CircleShape), CircleCropTransformation()
            )
        }
    }
}

/**
 * A "vinyl" theme (1000–1099): its "bg" over the page and, in the middle, its "plate" with the song's
 * round cover on it (coverSize dp, 82 while the stored params give none), placed by the stored params
 * (VinylGraphicsLayerBlock) and turning with the player (PlayStyleAnimate).
 */
@Composable
fun VinylCover(styleId: Int, pageIndex: Int) {
    val params = remember { mutableStateOf<VinylStyleUIParams?>(null) }
    val bg = remember { mutableStateOf("") }
    val plate = remember { mutableStateOf("") }
    LaunchedEffect(styleId) { VinylParamsLoader(styleId, params, bg, plate) }
    val cover = playingCover()
    Box(Modifier.fillMaxSize()) {
        UrlImage(bg.value, ContentScale.Crop, Modifier.fillMaxSize(), placeholderRes = -1, crossfade = false)
        val size = params.value?.coverSize?.takeIf { it > 0f } ?: 82f
        Box(
            Modifier.align(Alignment.Center).graphicsLayer(VinylGraphicsLayerBlock(params)).coverModifier().size(size.dp)
        ) {
            UrlImage(plate.value, ContentScale.Inside, Modifier.fillMaxSize(), placeholderRes = -1, crossfade = false)
            CoverImage(cover, ContentScale.Crop, Modifier.fillMaxSize(), Modifier.fillMaxSize().clip(CircleShape), CircleCropTransformation())
        }
    }
}

/**
 * Style 1's cover layer on the cover page: the song's round cover turning inside its radial
 * visualizer (PlayStyleOneContent). The visualizer runs while [resumeOrPause] is true and is
 * released once [release] is (the player page closed: MusicPlayAlphaBg passes !isAdOrRoomPlaying).
 */
@Composable
fun PlayStyleOneCover(pageIndex: Int, cover: String, full: Boolean, resumeOrPause: () -> Boolean, release: () -> Boolean) {
    if (pageIndex == 0) {
        PlayStyleOneContent(cover, null, full, resumeOrPause, release)
    }
}
