/*
 * Draws a layered cover screen. The layers are a stretched full-screen background, an inner area
 * padded below the status bar with a second background and optional rounded cover art, and two
 * corner images. Image URLs come from one theme map built once per composition, and a missing key
 * becomes an empty URL. A boolean state switches the cover's shadow on and off. The RoomCover
 * position callbacks set it, and it is cleared whenever the cover changes.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.raldanor.base.utils.ScreenUtils
import app.compose.RoomCover
import app.compose.showImage
import app.dallezo.PlayerThemes

@Composable
fun showCover(cover: String, showWidget1: Boolean) {
    // remember keeps the theme map from being rebuilt on every recomposition. It is built only the
    // first time this composable enters composition.
    val textsMap = remember {
        PlayerThemes.buildThemeFiles(18)
    }
    // The cover's shadow elevation depends on this flag: true gives 4.dp and false gives 0.dp.
    val coverGravity = remember { mutableStateOf(false) }
    // The effect is keyed on cover, so a new cover string clears the flag and drops the shadow
    // until onPositionedXChanged sets it again.
    LaunchedEffect(cover) {
        coverGravity.value = false
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // This is drawn first, so every later child paints over it. FillBounds stretches the image
        // to the box and ignores its aspect ratio.
        showImage(
            imageUrl = textsMap["bg1"] ?: "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize(),
            placeholderModifier = Modifier.fillMaxSize(),
            placeholder = -1,
            crossfade = false
        )
        // The status bar height is used directly as a dp count. For example, a value of 24 gives
        // 24.dp of top padding.
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = ScreenUtils.statusBarHeight.dp)
                .fillMaxSize()
        ) {
            // This fills the padded inner box, not the whole screen, so it is inset by 15.dp on
            // each side and pushed below the status bar.
            showImage(
                imageUrl = textsMap["bg2"] ?: "",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxSize(),
                placeholderModifier = Modifier.fillMaxSize(),
                placeholder = -1,
                crossfade = false
            )
            // An empty cover string skips RoomCover entirely, and the two backgrounds are still
            // drawn.
            if (cover.isNotEmpty()) {
                val shape = RoundedCornerShape(4.dp)
                // The 160.dp cover sits 45.dp above the bottom of the inner box. The shadow comes
                // before clip, so the shadow is drawn around the same 4.dp rounded shape rather
                // than being cut away.
                RoomCover(
                    cover = cover,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(bottom = 45.dp)
                        .align(Alignment.BottomCenter)
                        .size(160.dp)
                        .shadow(
                            elevation = if (coverGravity.value) 4.dp else 0.dp,
                            shape = shape,
                            ambientColor = Color(0x61FFFFFF),
                            spotColor = Color(0x61FFFFFF)
                        )
                        .clip(shape),
                    placeholder = -1,
                    onPositionedXChanged = { coverGravity.value = true },
                    onPositionedYChanged = { coverGravity.value = false }
                )
            }
        }
        // widget1 appears only when showWidget1 is true. It is drawn after the inner box, so it
        // lies above the cover at the bottom-start corner.
        if (showWidget1) {
            showImage(
                imageUrl = textsMap["widget1"] ?: "",
                contentScale = ContentScale.Inside,
                modifier = Modifier.padding(start = 16.dp, bottom = 16.dp).align(Alignment.BottomStart),
                placeholderModifier = Modifier,
                placeholder = -1,
                crossfade = false
            )
        }
        // widget2 is drawn unconditionally at the bottom-end corner, and as the last child it is
        // on top of everything else.
        showImage(
            imageUrl = textsMap["widget2"] ?: "",
            contentScale = ContentScale.Inside,
            modifier = Modifier.padding(end = 6.dp, bottom = 3.dp).align(Alignment.BottomEnd),
            placeholderModifier = Modifier,
            placeholder = -1,
            crossfade = false
        )
    }
}
