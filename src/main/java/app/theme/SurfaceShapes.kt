package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/** The outline of a selectable surface: the theme's small shape (DefaultDimens' 4 dp corners). */
val DefaultSurfaceShape: RoundedCornerShape = TypeScale.corners(4)
