package app.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.compose.pageBackground

/* Theme pieces that the add-songs page, the my-rooms page and the permission dialogs name here. */

/** An image of the theme's pages. */
@Composable
fun CommonImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    Image(painter, contentDescription, modifier, contentScale = contentScale)
}

/** The theme's page background under [content], filling the screen. */
@Composable
fun ThemeBg(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().pageBackground(), content = content)
}

/** The theme's text colours by role. */
class AppTextColors(val title: Color, val body: Color)

@Composable
fun appTextColors(): AppTextColors = currentTextStyle().let { AppTextColors(title = it.textPrimary, body = it.textSecondary) }
