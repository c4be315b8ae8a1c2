/*
 * Compose state holding the current theme mode, first read from the stored theme type name.
 */
package app.theme

import androidx.compose.runtime.mutableStateOf

val themeState = mutableStateOf(ThemeSettings.themeType.variantFromName())

val themeData = HomeThemes.defaultTheme.value.colorData

fun getThemeState(): ThemeMode {
    return themeState.value
}
