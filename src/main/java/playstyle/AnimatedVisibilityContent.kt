/*
 * Returns the content lambda for an animated-visibility block, which draws one full-size image
 * pinned to the top centre, fit to width, with no crossfade and no placeholder resource. The image
 * URL is whatever lookupText returns for "bg2" and the given map.
 */
package playstyle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.compose.showImage

/**
 * This is declared on BoxScope so that Modifier.align is available inside the returned lambda.
 */
fun BoxScope.AnimatedVisibilityContent(
    textsMap: Map<String, String>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    showImage(
        imageUrl = lookupText("bg2", textsMap),
        contentScale = ContentScale.FillWidth,
        modifier = Modifier.align(Alignment.TopCenter).fillMaxSize(),
        placeholderModifier = Modifier.fillMaxSize(),
        placeholder = -1,
        crossfade = false
    )
}
