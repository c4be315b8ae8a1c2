package theme

import androidx.compose.runtime.Composable

/** The theme's dark flag, as the pages that import it from this package read it (app.theme.isDarkTheme). */
@Composable
fun isDarkTheme(): Boolean = app.theme.isDarkTheme()

/** The current theme's colours, as the pages that import them from this package read them. */
@Composable
fun currentTextStyle(): app.theme.ColorData = app.theme.currentTextStyle()

/** The shapes of the list rows' covers (56 dp covers elsewhere use 4 dp corners). */
object CoverStyle {
    val RADIUS_M: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(4f)
}

/** The cover shapes of the theme in use (the same for every theme). */
@Composable
fun getCurrentAdStyle(): CoverStyle = CoverStyle

/** The dark flag of the theme in use; callers pass the current mode (app.theme.getThemeState()). */
@Composable
fun isDarkTheme(mode: app.theme.ThemeMode): Boolean = app.theme.isDarkTheme()
