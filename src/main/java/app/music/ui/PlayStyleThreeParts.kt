/*
 * Draws the third player style's background by looking up its theme's "bg" entry once and showing
 * it cropped to fill the page.
 */
package app.music.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.compose.showImage
import app.dallezo.PlayerThemes

/** Style 3's background (MusicPlayBg): its theme's "bg" picture, filling the page. */
@Composable
fun PlayStyleThreeBg() {
    // remember builds the theme file map once, so recompositions reuse it instead of rebuilding
    // it.
    val files = remember { PlayerThemes.buildThemeFiles(3) }
    // Crop scales the picture to cover the page and cuts off whatever overflows.
    showImage(
        model = files["bg"].orEmpty(),
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize(),
        placeholderModifier = Modifier.fillMaxSize(),
        placeholder = -1,
        crossfade = false
    )
}
