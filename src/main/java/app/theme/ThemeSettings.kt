package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ThemeSettings {

    /**
     * The delegates load their stored values when this object is first touched; later reads come
     * from their caches.
     */
    var themeType by StringPreference(ThemeMode.Default.getVariantName())
    /**
     * ARGB with full alpha; used only when nothing is stored yet.
     */
    val colorPreference = IntPreference(Color(0xFFFF0D08).toArgb())
    private var customThemeColor by colorPreference
    private var customThemeAlpha by FloatPreference("custom_theme_alpha")
    private var customThemeBlur by FloatPreference("custom_theme_blur")

    /** How see-through the custom background picture is drawn (0 = opaque). */
    val transparency: Float
        get() = customThemeAlpha

    /** The custom theme's values under the names its page and save step use. */
    val customColor: Int
        get() = customThemeColor
    val backgroundTransparency: Float
        get() = customThemeAlpha
    var alpha: Float
        get() = customThemeAlpha
        set(value) { customThemeAlpha = value }
    var blur: Float
        get() = customThemeBlur
        set(value) { customThemeBlur = value }
}
