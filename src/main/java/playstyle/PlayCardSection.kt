/*
 * Draws the play card screen. It has a cropped full background, two banner images whose graphics
 * layers receive the music-play view model and screen width, and a centred area where a 78.dp
 * circular cover sits over a second background. Pixel offsets are computed once from dp values and
 * passed to the layer objects; PageOffsetLayer also receives the layout direction.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.ads.CommonUtils
import app.compose.RoomCover
import app.compose.showImage
import common.verticalSpacer
import app.dallezo.PlayerThemes
import app.dallezo.rememberViewModelStoreOwner
import app.musicplay.MusicPlayViewModel

@Composable
fun showPlayCard(cover: String) {
    // The view model comes from the store owner that rememberViewModelStoreOwner returns for
    // "music_play". Both banner layers below read from it.
    val viewModel = viewModel<MusicPlayViewModel>(
        viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false)
    )
    // The width is captured once, so later changes are not seen while this stays in composition.
    val screenWidth = remember { ScreenUtils.screenWidth }
    // coverShowFromTo is negative. At a density of 2 it is -242 px, and coverNotShowFrom is 264
    // px.
    val (
        coverShowFromTo,
        coverNotShowFrom
    ) = remember { Pair(-CommonUtils.dpIntToPx(121), CommonUtils.dpIntToPx(132)) }
    // These values equal the banner widths below, 208.dp and 365.dp. At a density of 3 they are
    // 624 and 1095 px.
    val (
        coverOffsetXFrom,
        coverOffsetXTo
    ) = remember { Pair(CommonUtils.dpIntToPx(208), CommonUtils.dpIntToPx(365)) }
    val textsMap = remember {
        PlayerThemes.buildThemeFiles(20)
    }
    // This is read on every recomposition, so a change of layout direction reaches
    // PageOffsetLayer.
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    Box(modifier = Modifier.fillMaxSize()) {
        showImage(
            imageUrl = textsMap["bg1"] ?: "",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            placeholderModifier = Modifier.fillMaxSize(),
            placeholder = -1,
            crossfade = false
        )
        // widget1 has no align, so it sits at the top-start corner at 208 by 18.dp.
        showImage(
            imageUrl = textsMap["widget1"] ?: "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .padding(top = 40.dp)
                .size(208.dp, 18.dp)
                .graphicsLayer(PageOffsetLayer(
                    viewModel,
                    screenWidth,
                    coverOffsetXFrom,
                    rtl,
                    coverShowFromTo
                )),
            placeholderModifier = Modifier,
            placeholder = -1,
            crossfade = false
        )

        // widget2 is aligned to the top-end corner, 88.dp down, at 365 by 37.dp.
        showImage(
            imageUrl = textsMap["widget2"] ?: "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .padding(top = 88.dp)
                .size(365.dp, 37.dp)
                .align(Alignment.TopEnd)
                .graphicsLayer(RotationLayer(
                    viewModel,
                    screenWidth,
                    coverOffsetXTo,
                    coverNotShowFrom
                )),
            placeholderModifier = Modifier,
            placeholder = -1,
            crossfade = false
        )

        // The Column stacks a 12 spacer, a weighted box and a 20 spacer. Through weight(1f), the
        // box takes whatever height the two spacers leave.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            verticalSpacer(12f)
            Box(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // bg2 is drawn before the cover so the cover paints on top. Inside only ever
                // shrinks the image, never enlarges it.
                showImage(
                    imageUrl = textsMap["bg2"] ?: "",
                    contentScale = ContentScale.Inside,
                    modifier = Modifier,
                    placeholderModifier = Modifier,
                    placeholder = -1,
                    crossfade = false
                )
                // Unlike showCover, there is no empty-string check here. CircleCropTransformation
                // makes the image round, and the drawable placeholder is shown meanwhile.
                RoomCover(
                    cover = cover,
                    modifier = Modifier
                        .graphicsLayer(CardGraphicsLayer)
                        .coverEffect()
                        .size(78.dp)
                        .align(Alignment.Center),
                    placeholder = R.drawable.icon_style20_plat,
                    transformation = coil.transform.CircleCropTransformation()
                )
            }
            verticalSpacer(20f)
        }
    }
}
