/*
 * Composable helpers draw the play page's layered backdrop: gradient masks over the top and bottom
 * edges, a full-size cropped theme background, and a framed video widget. The two image helpers
 * read their files from the same buildThemeFiles(9) lookup, each wrapped in remember so the lookup
 * runs once while the composable stays in the composition. The widget helper sizes its inner video
 * box from the screen width, so its padding and corners grow with the frame.
 */
package playstyle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.dallezo.PlayerThemes.buildThemeFiles
import com.raldanor.base.utils.ScreenUtils
import playstyle.ReactiveImage
import playstyle.ReactiveVideoPlayer
import app.compose.WeightSpacer

@Composable
fun BoxScope.PlayPageTopBottomMask(
    startColor: Color = Color(0x80000000),
    endColor: Color = Color(0x99000000),
) {
    // The top band fades from startColor to fully transparent, so only the upper edge is darkened.
    Box(
        Modifier.fillMaxWidth().height(110.dp)
            .background(Brush.verticalGradient(0f to startColor, 1f to Color(0)))
    )
    // Aligned to the bottom of the enclosing box, this band fades from transparent into endColor.
    Box(
        Modifier.fillMaxWidth().height(315.dp).align(Alignment.BottomStart)
            .background(Brush.verticalGradient(0f to Color(0), 1f to endColor))
    )
}

@Composable
fun BoxScope.drawBackgroundImage() {
    val images = remember { buildThemeFiles(9) }
    val bannerImg = images["bg"] ?: ""
    ReactiveImage(
        bannerImg,
        ContentScale.Crop,
        Modifier.fillMaxSize(),
        Modifier.fillMaxSize(),
        placeholder = -1,
        crossfade = false,
    )
}

@Composable
fun drawImageWidget(path: String) {
    val tutorialData = remember { buildThemeFiles(9) }
    val density = LocalDensity.current
    // Screen width minus 180dp, relative to 180dp; scales the inner padding and corners
    val widgetScale = remember {
        // The 90dp padding on each side below removes the same 180dp, so this is the frame width
        // over 180dp: with a 1080 px screen and 180dp at 360 px it is 2.
        with(density) { (ScreenUtils.getScreenWidth() - 180.dp.toPx()) / 180.dp.toPx() }
    }
    Column {
        WeightSpacer(0.8f)
        Box(Modifier.padding(horizontal = 90.dp).fillMaxWidth().aspectRatio(0.8737864f)) {
            ReactiveImage(
                tutorialData["widget"] ?: "",
                ContentScale.FillWidth,
                Modifier.fillMaxSize(),
                Modifier.fillMaxSize(),
                placeholder = -1,
                crossfade = false,
            )
            // Sixteen units scaled by the frame width, e.g. 32dp at a scale of 2, with corners at
            // 16dp.
            val innerPadding = (16 * widgetScale).dp
            Box(
                Modifier.padding(start = innerPadding, top = innerPadding, end = innerPadding)
                    .clip(RoundedCornerShape((8 * widgetScale).dp))
                    .fillMaxWidth()
                    .aspectRatio(1f)
            ) {
                // The video fills the square inside the clipped rounded frame, and autoPlay is
                // off.
                ReactiveVideoPlayer(
                    path,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = -1,
                    autoPlay = false,
                )
            }
        }
        WeightSpacer(1f)
    }
}
