package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The theme colours under the names the local search page reads (NewTheme.palette / NewTheme.colors). */
class NewThemeColors(val textSecondary: Color, val tertiaryBg: Color)

/** The current theme's colours, as the local search page reads them. */
object NewTheme {
    val palette: NewThemeColors
        @Composable get() = app.theme.currentTextStyle().let { NewThemeColors(it.textSecondary, it.mainColor) }

    val colors: NewThemeColors
        @Composable get() = palette
}
