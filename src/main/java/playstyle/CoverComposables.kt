/*
 * Composes theme 17's player face in three layers. A cropped full-screen "bg" image sits at the
 * back. Above it, a "widget" image is centered at the top of a region shifted 129 dp down. On top,
 * the track's cover is sized 56 dp, clipped to a circle and centered in that region, then
 * distorted by GraphicsLayerLambda and the coverRotation modifier.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import app.compose.RoomCover
import app.compose.showImage
import app.dallezo.PlayerThemes
import transform.CoverTransformation

@Composable
fun renderCover(cover: String) {
    // Built once per composition and kept across recompositions; map keys that are missing become
    // an empty model.
    val widgetUrlMap = remember { PlayerThemes.buildThemeFiles(17) }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        showImage(
            model = widgetUrlMap["bg"].orEmpty(),
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            imageModifier = Modifier.fillMaxSize(),
            placeholder = -1,
            crossfade = false
        )
        // The top padding moves both the widget and the cover down, so Alignment.Center places the
        // cover in the middle of the remaining area rather than of the whole screen.
        Box(
            Modifier
                .padding(top = 129.dp)
                .fillMaxSize()
        ) {
            showImage(
                model = widgetUrlMap["widget"].orEmpty(),
                contentScale = ContentScale.Inside,
                modifier = Modifier.align(Alignment.TopCenter),
                imageModifier = Modifier,
                placeholder = -1,
                crossfade = false
            )
            // tilted cover placed on the widget's platter
            val graphicsLayer = Modifier
                .graphicsLayer(GraphicsLayerLambda)
                .coverRotation()
                .size(56.dp)
                .align(Alignment.Center)

            // The layer, rotation, size and alignment modifiers apply to the outer cover node,
            // while the circular clip applies to the image inside it. Because of that, the layer
            // transform bends the whole clipped circle.
            RoomCover(
                cover = cover,
                modifier = graphicsLayer,
                imageModifier = Modifier.fillMaxSize().clip(CircleShape),
                placeholder = R.drawable.icon_style17_plat,
                transformation = CoverTransformation()
            )
        }
    }
}
