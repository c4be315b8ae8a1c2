/*
 * Saves the custom theme. saveTheme shows loading, runs saveImage on the IO dispatcher, then
 * switches the theme mode and reports success. saveImage stores color, alpha and blur in
 * ThemeSettings and MMKV and copies the cropped image into the app's external theme folder. It
 * then writes the bitmap as a PNG to finalImageFile and copies it to finalCopyFile.
 */
package app.ui.mine

import androidx.compose.ui.graphics.toArgb
import app.compose.saveBitmapAsPng
import app.context.AppContext
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.cropImageFile
import app.theme.finalCopyFile
import app.theme.finalImageFile
import app.theme.getVariantName
import app.theme.themeState
import app.util.AnalyticsEvents
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveTheme(viewModel: CustomThemeViewModel) {
    // If saveImage throws, showLoading stays true and nothing after it runs.
    viewModel.themeState.value = viewModel.themeState.value.copy(showLoading = true)
    withContext(Dispatchers.IO) {
        saveImage(viewModel)
    }
    viewModel.themeState.value = viewModel.themeState.value.copy(showLoading = false)

    // Toggle between the two custom variants so the theme is applied again
    val oldTheme = themeState.value
    val newTheme = if (oldTheme == ThemeMode.Custom) ThemeMode.Custom2 else ThemeMode.Custom
    themeState.value = newTheme
    // The stored type is Custom's variant name even when Custom2 is the active mode.
    val themeTypeValue = ThemeMode.Custom.getVariantName()
    ThemeSettings.themeType = themeTypeValue
    viewModel.onFinished?.invoke()
    AnalyticsEvents.instance.sendEvent("customize_theme_suc")
}

private suspend fun saveImage(viewModel: CustomThemeViewModel) {
    val state = viewModel.themeState.value
    val colorInt = state.color.toArgb()
    ThemeSettings.colorPreference.cachedColor = colorInt
    MMKV.mmkvWithID("style_preference").putInt(ThemeSettings.colorPreference.key, colorInt).apply()
    ThemeSettings.alpha = state.alpha
    ThemeSettings.blur = state.blur
    // Null when the external files directory is unavailable; runCatching catches any error.
    val targetFile = runCatching {
        AppContext.appContext.getExternalFilesDir("theme")
            ?.let { dir ->
                dir.mkdirs()
                File(dir, "custom_theme_image.png")
            }
    }
    runCatching {
        val file = targetFile.getOrNull()
        if (file != null) {
            cropImageFile()?.copyTo(file, true)
        }
    }

    val saveAs = finalImageFile()
    // Without a bitmap, the PNG and its copy are skipped, while the settings and cropped copy are
    // already saved.
    if (viewModel.themeState.value.bitmap == null) return
    if (saveAs != null) {
        saveBitmapAsPng(saveAs, viewModel.themeState.value.bitmap!!)
    }
    runCatching {
        val file = finalCopyFile()
        if (file != null && saveAs != null) {
            saveAs.copyTo(file, true)
        }
    }
}
