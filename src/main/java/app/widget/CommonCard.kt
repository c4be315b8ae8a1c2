package app.widget

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * A card of one colour and shape around [content]; while [enabled] it takes taps ([onClick]), else it only
 * draws (the cool-mode edit sheet's card, whose own modifier swallows taps).
 */
@Composable
fun CommonCard(
    modifier: Modifier = Modifier,
    color: Color,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    if (enabled) {
        Surface(onClick = onClick, modifier = modifier, shape = shape, color = color) { content() }
    } else {
        Surface(modifier = modifier, shape = shape, color = color) { content() }
    }
}
