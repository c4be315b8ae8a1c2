package app.ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** Draws the content at [alpha] (0 hidden, 1 opaque). */
fun Modifier.withAlpha(alpha: Float): Modifier = alpha(alpha)
