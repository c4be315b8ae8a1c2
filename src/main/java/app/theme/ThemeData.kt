/*
 * Groups a theme's light flag with its colour and asset values.
 */
package app.theme

data class ThemeData(
    val isLight: Boolean = false,
    val colorData: ColorData,
    val assertData: AssertData
)
