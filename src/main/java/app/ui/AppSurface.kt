package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * A sheet or card surface in [color], clipped to [shape], holding [content]; [showBorder] outlines it
 * with a faint 1 dp line.
 */
@Composable
fun AppSurface(
    color: Color,
    modifier: Modifier = Modifier,
    shape: Shape,
    showBorder: Boolean = false,
    content: @Composable () -> Unit,
) = Surface(
    modifier = modifier,
    shape = shape,
    color = color,
    border = if (showBorder) BorderStroke(1.dp, Color.White.copy(alpha = 0.1f)) else null,
    content = content,
)
