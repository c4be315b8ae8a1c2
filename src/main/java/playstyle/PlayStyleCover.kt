/*
 * Draws the cover for play style 19. A full-size background image comes first, then a centered,
 * tilted 82dp plate with the given cover circle-cropped on top of it. All image paths come from
 * the theme file map for id 19.
 */
package playstyle

import ads.withColorFilter
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.l
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.compose.RoomCover
import app.compose.showImage
import app.dallezo.PlayerThemes

@Composable
fun PlayStyleCover(cover: String) {
    // The map is built once when this composable enters composition, not on each recomposition.
    val files = remember { PlayerThemes.buildThemeFiles(19) }
    // A missing key gives an empty path rather than null, and the same holds for the plate.
    val bgFile = files["bg"].orEmpty()
    val plateFile = files["plate"].orEmpty()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        showImage(bgFile, androidx.compose.ui.layout.ContentScale.Companion.a, Modifier.fillMaxSize(), null, null, -1, 0, 0, false, false, null, false, null, null)
        // Centered 82dp plate with the cover drawn on top of it
        Box(
            Modifier.graphicsLayer(TapeGraphicsLayerBlock.tiltLayer).playStyleGraphicsLayer().l(82.dp).align(Alignment.Center),
            contentAlignment = Alignment.TopStart
        ) {
            showImage(plateFile, androidx.compose.ui.layout.ContentScale.Companion.e, Modifier.fillMaxSize(), null, null, -1, 0, 0, false, false, coil.transform.CircleCropTransformation(), false, null, null)
            // The cover is drawn after the plate, so it sits over it, and it uses the same circle
            // crop.
            RoomCover(cover, null, Modifier.fillMaxSize(), Modifier.fillMaxSize().withColorFilter(androidx.compose.foundation.shape.RoundedCornerShapeKt.a), 0, null, 0, coil.transform.CircleCropTransformation(), false, false, null, null)
        }
    }
}
