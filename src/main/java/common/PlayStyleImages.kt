package common

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.compose.showImage
import coil.transform.Transformation

/*
 * The pictures of the play styles' widgets (playstyle/PlayStyleRoundWidget.kt) under the names they call.
 */

/**
 * A picture from a url or file path: [modifier] sizes it, [placeholderModifier] the placeholder while it
 * loads; [placeholderRes] is a drawable id, -1 for none.
 */
@Composable
fun UrlImage(
    url: String,
    contentScale: ContentScale,
    modifier: Modifier,
    placeholderModifier: Modifier = Modifier,
    placeholderRes: Int = -1,
    crossfade: Boolean = true,
) = showImage(url, contentScale, modifier, placeholderModifier, placeholder = placeholderRes, crossfade = crossfade)

/** The song's [cover]: [modifier] places and sizes it, [imageModifier] shapes the picture, [transformation] edits it. */
@Composable
fun CoverImage(
    cover: String,
    contentScale: ContentScale,
    modifier: Modifier,
    imageModifier: Modifier,
    transformation: Transformation? = null,
) {
    Box(modifier) {
        showImage(cover, contentScale, imageModifier, imageModifier, transformation = transformation)
    }
}
