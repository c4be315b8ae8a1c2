/*
 * Turns the selected theme mode into a ThemeData and hands it to Compose through a composition
 * local. It also maps modes to color resources, gradient colors, codes and names, and it locates
 * the custom theme's image files. ThemedContent picks or builds the ThemeData, provides it, and
 * then reads its main color back to set the MaterialTheme colors. The current* accessors read the
 * same local, so outside a ThemedContent or ProvideThemeData tree they see the HomeThemes default.
 * All the file helpers share the "theme" external files directory and call mkdirs on it each time.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.core.content.ContextCompat
import app.context.AppContext
import com.raldanor.musicplayer.R
import app.theme.variants.AssertData
import app.theme.variants.ColorData
import app.theme.variants.ThemeData
import java.io.File

/**
 * The positional arguments are primary, primaryVariant, secondary, secondaryVariant, background,
 * surface, error, onPrimary, onSecondary, onBackground, onSurface, onError and isLight.
 * ThemedContent overrides only the first three.
 */
val defaultColors = Colors(
    Color(0xFFFF2A74), Color(0xFFFF2A74), Color(0xFFFF2A74), Color(0xFFFF2A74), Color(0xFF121212),
    Color(0xFF121212), Color(0xFFCF6679), Color(0xFF000000), Color(0xFF000000),
    Color.White, Color.White, Color(0xFF000000), false
)

/**
 * A static local, so providing a new value recomposes the whole subtree under it. The default
 * lambda runs only when something reads the local with no provider above it.
 */
val LocalThemeData = staticCompositionLocalOf<ThemeData> {
    HomeThemes.defaultTheme.value
}

@Composable
fun ThemedContent(
    themeMode: ThemeMode = getThemeState(),
    content: @Composable () -> Unit
) {
    // Used as an expression with no else branch, so every ThemeMode needs a branch here, and a new
    // mode fails to compile until one is added.
    val themeData = when (themeMode) {
        ThemeMode.Default -> HomeThemes.defaultTheme.value
        ThemeMode.Second -> HomeThemes.secondTheme.value
        ThemeMode.Third -> HomeThemes.thirdTheme.value
        ThemeMode.Fourth -> HomeThemes.fourthTheme.value
        // This ThemeData is rebuilt on each recomposition. Each brush has equal start and end
        // stops, so it paints a solid color.
        ThemeMode.Custom, ThemeMode.Custom2 -> {
            val gradientBrush = HomeThemes.gradientBrush
            val colorPrimary = Color(ThemeSettings.customColor)

            // The image is chosen by the globally selected theme, not by the themeMode argument
            val pickedPath =
                if (getThemeState() == ThemeMode.Custom2) {
                    getFinalCopyFile()?.absolutePath
                } else {
                    getFinalImageFile()?.absolutePath
                }

            // When the theme directory cannot be resolved, pickedPath is null and overlayFileSrc
            // becomes an empty string.
            ThemeData(
                false,
                ColorData(
                    mainColor = colorPrimary,
                    maskColor = Color(0xFF000000).copy(alpha = 0.5f),
                    backgroundBrush = Brush.verticalGradient(
                        0f to Color(0xFF000000).copy(alpha = 0.4f),
                        1f to Color(0xFF000000).copy(alpha = 0.4f)
                    ),
                    buttonGradient = Brush.verticalGradient(0f to colorPrimary, 1f to colorPrimary),
                    progressBrush = Brush.verticalGradient(0f to colorPrimary, 1f to colorPrimary),
                    sliderBrush = Brush.verticalGradient(0f to colorPrimary, 1f to colorPrimary),
                    assistTextColor = colorPrimary.copy(alpha = 0.1f),
                    dialogBackgroundBrush = Brush.verticalGradient(
                        0f to Color(0xCC1F1F1F),
                        1f to Color(0xCC1F1F1F)
                    ),
                    tabIndicatorColor = colorPrimary
                ),
                AssertData(
                    pauseIcon = R.drawable.icon_bar_pause,
                    iconColorFilter = ColorFilter.tint(colorPrimary),
                    overlayFileSrc = pickedPath ?: ""
                )
            )
        }

        ThemeMode.Five -> HomeThemes.fifthTheme.value
        ThemeMode.Six -> HomeThemes.sixthTheme.value
        ThemeMode.Seven -> HomeThemes.seventhTheme.value
    }
    ProvideThemeData(themeData) {
        // This runs inside the provider, so it reads the themeData chosen above rather than any
        // outer value.
        val color = currentTextStyle().mainColor
        MaterialTheme(
            colors = defaultColors.copy(
                primary = color, primaryVariant = color, secondary = color
            ), typography = AppTypography.typography, shapes = DefaultDimens.defaultPadding,
            content = content
        )
    }
}

@Composable
fun ProvideThemeData(
    themeData: ThemeData,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalThemeData provides themeData, content = content)
}

/**
 * Default, Five, Seven, Custom and Custom2 fall through to the same resource as Second.
 */
fun ThemeMode.getBackgroundColorRes(): Int {
    return when (this) {
        ThemeMode.Second -> R.color.ad_bg
        ThemeMode.Third -> R.color.black_33
        ThemeMode.Fourth -> R.color.black_23
        ThemeMode.Six -> R.color.ad_bg_color_6
        else -> R.color.ad_bg
    }
}

/**
 * Returns a resolved ARGB color int, unlike getBackgroundColorRes, which returns a resource id.
 */
fun ThemeMode.getTitleColor(): Int {
    return ContextCompat.getColor(
        AppContext.getAppContext(),
        when (this) {
            ThemeMode.Seven -> R.color.black
            else -> R.color.ad_title
        }
    )
}

/**
 * Always returns exactly two colors, a start and an end. Only Five uses two different resources.
 * The custom modes use the stored ARGB int directly, without a resource lookup.
 */
fun ThemeMode.getButtonGradientColors(): IntArray {
    val context = AppContext.getAppContext()
    return when (this) {
        ThemeMode.Default -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color),
            ContextCompat.getColor(context, R.color.ad_btn_color)
        )

        ThemeMode.Second -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_2),
            ContextCompat.getColor(context, R.color.ad_btn_color_2)
        )

        ThemeMode.Third -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_3),
            ContextCompat.getColor(context, R.color.ad_btn_color_3)
        )

        ThemeMode.Fourth -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_4),
            ContextCompat.getColor(context, R.color.ad_btn_color_4)
        )

        ThemeMode.Custom, ThemeMode.Custom2 -> intArrayOf(
            ThemeSettings.customColor,
            ThemeSettings.customColor
        )

        ThemeMode.Five -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_5),
            ContextCompat.getColor(context, R.color.ad_btn_color_5_2)
        )

        ThemeMode.Six -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_6),
            ContextCompat.getColor(context, R.color.ad_btn_color_6)
        )

        ThemeMode.Seven -> intArrayOf(
            ContextCompat.getColor(context, R.color.ad_btn_color_7),
            ContextCompat.getColor(context, R.color.ad_btn_color_7)
        )
    }
}

/**
 * Only Third changes the value, snapping any alpha in the inclusive range 0.2 to 0.8 to 0.6. For
 * example, Third with 0.3 gives 0.6, Third with 0.9 stays 0.9, and Second with 0.3 stays 0.3.
 */
fun ThemeMode.clampThemeAlpha(alpha: Float): Float {
    return when (this) {
        ThemeMode.Third -> if (alpha >= 0.2f && alpha <= 0.8f) 0.6f else alpha
        else -> alpha
    }
}

/**
 * Builds a new two-element list on every call.
 */
fun ThemeMode.isSpecialVariant(): Boolean =
    this in listOf(ThemeMode.Third, ThemeMode.Six)

@Composable
fun currentAdStyle(): AssertData = LocalThemeData.current.assertData

@Composable
fun currentTextStyle(): ColorData = LocalThemeData.current.colorData

@Composable
fun isDarkTheme(): Boolean = LocalThemeData.current.isLight

/**
 * Returns a File path only. Nothing is written here. Any exception, or a null external directory,
 * gives null.
 */
fun getFinalImageFile(): File? = runCatching {
    AppContext.getAppContext().getExternalFilesDir("theme")?.apply {
        mkdirs()
    }?.let { File(it, "custom_theme_image_final.png") }
}.getOrNull()

fun getFinalCopyFile(): File? = runCatching {
    AppContext.getAppContext().getExternalFilesDir("theme")?.apply {
        mkdirs()
    }?.let { File(it, "custom_theme_image_final_copy.png") }
}.getOrNull()

fun getCropImageFile(): File? = runCatching {
    AppContext.getAppContext().getExternalFilesDir("theme")?.apply {
        mkdirs()
    }?.let { File(it, "custom_theme_image_crop.png") }
}.getOrNull()

/** The custom theme's image files under the names its save step uses. */
fun cropImageFile(): File? = getCropImageFile()

/**
 * Alias of getFinalImageFile under the name the save step uses.
 */
fun finalImageFile(): File? = getFinalImageFile()

/**
 * Alias of getFinalCopyFile under the name the save step uses.
 */
fun finalCopyFile(): File? = getFinalCopyFile()

fun getPickImageFile(): File? = runCatching {
    AppContext.getAppContext().getExternalFilesDir("theme")?.apply {
        mkdirs()
    }?.let { File(it, "custom_theme_image_pic.png") }
}.getOrNull()

/**
 * Custom and Custom2 reach the else branch and share the code "4", which sits between "3" and "5".
 */
fun ThemeMode.getVariantCode(): String = when (this) {
    ThemeMode.Default -> "0"
    ThemeMode.Second  -> "1"
    ThemeMode.Third   -> "2"
    ThemeMode.Fourth  -> "3"
    ThemeMode.Five -> "5"
    ThemeMode.Six -> "6"
    ThemeMode.Seven -> "7"
    else -> "4"
}

/**
 * Both custom modes map to "custom", so passing the result through variantFromName turns Custom2
 * back into Custom.
 */
fun ThemeMode.getVariantName(): String = when (this) {
    ThemeMode.Default -> "default"
    ThemeMode.Second  -> "second"
    ThemeMode.Third   -> "third"
    ThemeMode.Fourth  -> "fourth"
    ThemeMode.Five -> "five"
    ThemeMode.Six -> "six"
    ThemeMode.Seven -> "seven"
    ThemeMode.Custom, ThemeMode.Custom2 -> "custom"
}

/**
 * Matching is exact and case-sensitive. Any other string, including an empty one, yields Default.
 */
fun String.variantFromName(): ThemeMode = when (this) {
    "default" ->  ThemeMode.Default
    "second"  ->  ThemeMode.Second
    "third"   ->  ThemeMode.Third
    "fourth"  ->  ThemeMode.Fourth
    "five"  ->  ThemeMode.Five
    "six"  ->  ThemeMode.Six
    "seven"  ->  ThemeMode.Seven
    "custom" -> ThemeMode.Custom
    else ->  ThemeMode.Default
}
