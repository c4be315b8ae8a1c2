/*
 * Holds the state of a custom theme editor built from a picked image: it decodes that image, shows
 * a blurred preview and saves the result. The image is decoded on the IO dispatcher into
 * originalBitmap. Every preview is built from that copy by blur(), which is driven by init,
 * changeBitmap() and dispatch(). viewState is replaced through copy() on each change, so Compose
 * sees a new value. save() writes the preferences and image files on IO, switches the theme type
 * and then calls onBack.
 */
package com.raldanor.musicplayer.ui.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.theme.ThemeKt as AppTheme
import app.theme.ThemeStateKt as ThemeManager
import oj.ThemePrefs
import oj.ThemeType
import tg.ThemeViewState
import app.util.AnalyticsEvents as Analytics
import yb.BlurUtils
import java.io.File

class CustomThemeViewModel : ViewModel() {
    /**
     * Compose state. Assigning a copied instance, never mutating fields, is what triggers
     * recomposition.
     */
    var viewState by mutableStateOf(ThemeViewState())
    @JvmField
    var originalBitmap: Bitmap? = null
    var onBack: (() -> Unit)? = null

    /**
     * Decodes the picked image off the main thread, then hops to Main to build the first preview
     * without throttling.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            val path = AppTheme.pickedImage()?.absolutePath
            if (!path.isNullOrEmpty()) {
                originalBitmap = BitmapFactory.decodeFile(path)
                withContext(Dispatchers.Main) {
                    blur(true)
                }
            }
        }
    }

    /**
     * Time of the last accepted blur request. Used only by the throttle in blur().
     */
    private var lastBlurTime = 0L

    /**
     * The blur in progress. It is cancelled when a newer request starts, so a slow old result
     * cannot overwrite a newer one.
     */
    private var blurJob: Job? = null

    private fun blur(
        ignoreInternal: Boolean = true,
    ) {
        // Requests within 200 ms of the last accepted one are dropped unless forced. For example,
        // a slider move at 150 ms is ignored, while one at 250 ms runs.
        if (ignoreInternal || System.currentTimeMillis() - lastBlurTime >= 200) {
            lastBlurTime = System.currentTimeMillis()
            blurJob?.cancel()
            blurJob = viewModelScope.launch {
                val image = originalBitmap ?: return@launch
                if (image.isRecycled) {
                    return@launch
                }

                // A level of zero shows the original image directly and skips the IO work.
                if (viewState.blurLevel == 0f) {
                    viewState = viewState.copy(bitmap = originalBitmap)
                    return@launch
                }

                val blurBitmap = withContext(Dispatchers.IO) {
                    // Blurs a mutable ARGB_4444 copy so the original bitmap stays intact for later
                    // levels.
                    val copyBitmap = image.copy(Bitmap.Config.ARGB_4444, true)
                    // The radius is blurLevel times 25, so a level of 0.4 gives a radius of 10.
                    BlurUtils.blur(
                        AppContext.context,
                        copyBitmap,
                        viewState.blurLevel * 25,
                        0.5f
                    )
                }

                // If BlurUtils returns null, the previous preview stays on screen.
                if (blurBitmap != null) {
                    viewState = viewState.copy(bitmap = blurBitmap)
                }
            }
        }
    }

    private fun changeBitmap() {
        // Clears the path right away, so the state shows no image path while the new file loads.
        viewState = viewState.copy(imagePath = "")
        viewModelScope.launch(Dispatchers.IO) {
            val path = AppTheme.pickedImage()?.absolutePath
            if (!path.isNullOrEmpty()) {
                originalBitmap = BitmapFactory.decodeFile(path)

                withContext(Dispatchers.Main) {
                    val scaleImage = originalBitmap
                    // Stops if decoding failed or the bitmap was recycled, leaving imagePath
                    // empty.
                    if (scaleImage == null || scaleImage.isRecycled) {
                        return@withContext
                    }
                    viewState = viewState.copy(
                        imagePath = path,
                        bitmap = scaleImage
                    )
                    blur(true)
                }
            }
        }
    }

    fun dispatch(action: ThemeAction) {
        when (action) {
            is ThemeAction.SelectColor -> {
                viewState = viewState.copy(selectedIndex = action.index)
            }

            is ThemeAction.SetBrightness -> {
                viewState = viewState.copy(brightness = action.value)
            }

            is ThemeAction.SetBlur -> {
                viewState = viewState.copy(blurLevel = action.value)
                // Passes false, so rapid slider events are throttled to one blur every 200 ms.
                blur(false)
            }

            is ThemeAction.SetColor -> {
                viewState = viewState.copy(color = action.color)
            }

            ThemeAction.ChangeBitmap -> changeBitmap()

            ThemeAction.Blur -> blur(true)

            ThemeAction.Save -> {
                save()
            }
        }
    }

    private fun save() {
        viewModelScope.launch {
            // Marks saving before the IO work starts. It is reset afterwards even if the bitmap
            // step returns early.
            viewState = viewState.copy(saving = true)

            withContext(Dispatchers.IO) {
                ThemePrefs.color = viewState.color.toArgb()
                ThemePrefs.brightness = viewState.brightness
                ThemePrefs.blur = viewState.blurLevel

                // Stays null when external storage is unavailable, and runCatching turns any
                // exception into null too.
                val pickedFile = kotlin.runCatching {
                    val dir = AppContext.context.getExternalFilesDir("theme")
                    if (dir != null) {
                        dir.mkdirs()
                        File(dir, "custom_theme_image.png")
                    } else {
                        null
                    }
                }.getOrNull()

                runCatching {
                    pickedFile?.let {
                        AppTheme.pickedImage()?.copyTo(it, true)
                    }
                }

                // With no preview bitmap, the block exits here and skips both the cache and custom
                // image writes.
                val cacheFile = AppTheme.cacheImage()
                // save blur bitmap in cache
                val blurBitmap = viewState.bitmap ?: return@withContext
                cacheFile?.let {
                    AppUtils.saveBitmap(
                        it,
                        blurBitmap
                    )
                }

                // Copies the cached blurred image into the custom image slot. Failures are
                // ignored.
                runCatching {
                    val imageFile = AppTheme.customImage()
                    if (imageFile != null && cacheFile != null) {
                        cacheFile.copyTo(imageFile, true)
                    }
                }
            }

            viewState = viewState.copy(saving = false)
            // Alternates between Custom and Custom2, so the assigned value always differs from a
            // current Custom or Custom2 value.
            val type = ThemeManager.currentType()

            // toggle theme
            ThemeManager.themeType.value = if (type == ThemeType.Custom) ThemeType.Custom2 else ThemeType.Custom
            // Persists the theme for Custom whichever of the two types was just set.
            ThemePrefs.saveTheme(AppTheme.forType(ThemeType.Custom))
            onBack?.invoke()

            Analytics.logEvent("customize_theme_suc")
        }
    }

    companion object {
        /**
         * Seven preset colours.
         */
        @JvmField
        val colorList = listOf(
            Color(0xFFFF0D08),
            Color(0xFFFF7924),
            Color(0xFFEFC300),
            Color(0xFF54D826),
            Color(0xFF00CFD1),
            Color(0xFF5094FF),
            Color(0xFFF850FF)
        )
    }
}
