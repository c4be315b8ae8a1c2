package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** A brush that paints nothing: the layer for "no brush" in a chain of backgrounds. */
val ClearBrush: Brush = SolidColor(Color.Transparent)
