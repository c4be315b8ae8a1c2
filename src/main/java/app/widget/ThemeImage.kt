package app.widget

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.theme.currentTextStyle

/** An icon drawn in the current theme's icon colour (the update prompt's close button). */
@Composable
fun ThemeImage(
    imageVector: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) = Image(
    painter = imageVector,
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = contentScale,
    colorFilter = ColorFilter.tint(currentTextStyle().iconTint),
)
