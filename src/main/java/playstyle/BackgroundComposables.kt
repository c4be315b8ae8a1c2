/*
 * Draws a full-screen, center-cropped background from the "bg" entry of theme 16's file map, with
 * crossfade turned off.
 */
package playstyle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.compose.showImage
import app.dallezo.PlayerThemes

@Composable
fun renderBackground() {
    // remember builds the map once and keeps it across recompositions; a missing "bg" key becomes
    // an empty model.
    val widgetUrlMap = remember { PlayerThemes.buildThemeFiles(16) }
    showImage(
        model = widgetUrlMap["bg"].orEmpty(),
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize(),
        placeholderModifier = Modifier.fillMaxSize(),
        placeholder = -1,
        crossfade = false
    )
}
