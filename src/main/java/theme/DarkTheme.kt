package theme

import androidx.compose.runtime.Composable

/** The theme's dark flag, as the pages that import it from this package read it (app.theme.isDarkTheme). */
@Composable
fun isDarkTheme(): Boolean = app.theme.isDarkTheme()
