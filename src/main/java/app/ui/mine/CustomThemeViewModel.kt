/*
 * Holds a custom theme's editing state as one Compose state of CustomThemeViewState and produces
 * its blurred background preview. The cropped image is decoded on the IO dispatcher into
 * background, both at creation and in onPicChanged, and then blur(true) runs on Main. blur reads
 * background and the current blur level, blurs a copy off the main thread, and writes the result
 * into the state's bitmap. onAction turns UI actions into copies of that state; among the actions,
 * only ChangeBlur and NoneAction start a new blur.
 */
package app.ui.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.theme.ThemeSettings
import app.theme.getCropImageFile
import app.util.BitmapBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomThemeViewModel : ViewModel() {
    /**
     * Decoded full-size crop image; it stays null when there is no crop path and is set back to
     * null by ResetAction and ClearAction.
     */
    var background: Bitmap? = null
    /**
     * The running blur coroutine is cancelled before each new one starts, so a result for an
     * outdated blur level is not written into the state.
     */
    var blurJob: Job? = null
    var onFinished: (() -> Unit)? = null
    /**
     * Wall-clock time of the last accepted blur request, used to let non-forced requests through
     * at most once per 200 ms.
     */
    var lastBlurTime = 0L

    /**
     * Starting values come from the saved ThemeSettings and the current crop file; bitmap stays
     * null until the first blur finishes.
     */
    val themeState = mutableStateOf(
        CustomThemeViewState(
            actionType = 1,
            color = Color(ThemeSettings.customColor),
            alpha = ThemeSettings.alpha,
            blur = ThemeSettings.blur,
            imagePath = getCropImageFile()?.absolutePath.orEmpty(),
            bitmap = null,
            showLoading = false,
        ),
    )

    val viewState: CustomThemeViewState
        get() = themeState.value

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val filePath = getCropImageFile()?.absolutePath

            if (filePath.isNullOrEmpty()) {
                return@launch
            }
            background = BitmapFactory.decodeFile(filePath)
            // Decoding runs on IO, but blur is entered on Main, the dispatcher its own launch
            // uses.
            withContext(Dispatchers.Main) { blur(true) }
        }
    }

    fun blur(force: Boolean) {
        // For example, a non-forced call 150 ms after the last accepted one returns at once, while
        // one at 250 ms proceeds; forced calls skip this check.
        if (!force && System.currentTimeMillis() - lastBlurTime < 200) {
            return
        }

        lastBlurTime = System.currentTimeMillis()
        blurJob?.cancel(null)
        blurJob = viewModelScope.launch {
            val wallBitmap = background
            // With no usable bitmap, the preview in the state is left unchanged.
            if (wallBitmap === null || wallBitmap.isRecycled) {
                return@launch
            }

            // Level 0 shows the unblurred background directly, with no copy and no blur.
            if (themeState.value.blur == 0f) {
                themeState.value = themeState.value.copy(
                    bitmap = background,
                )
                return@launch
            }

            // A mutable ARGB_4444 copy is blurred, so background itself stays intact for later
            // levels; the level is scaled by 25, so a level of 0.4 becomes 10.
            val newBitmap = withContext(Dispatchers.IO) {
                BitmapBlur.scaleAndBlurBitmap(
                    AppContext.getAppContext(),
                    wallBitmap.copy(Bitmap.Config.ARGB_4444, true),
                    themeState.value.blur * 25,
                    0.5f,
                )
            }
            // A null result keeps the previous preview.
            if (newBitmap == null) {
                return@launch
            }

            themeState.value = themeState.value.copy(
                bitmap = newBitmap,
            )
        }
    }

    fun onAction(action: ChangeAction) {
        when (action) {
            is ChangeAction.ChangeActionType -> themeState.value =
                themeState.value.copy(actionType = action.actionType)

            is ChangeAction.ChangeAlpha -> themeState.value =
                themeState.value.copy(alpha = action.alpha)

            is ChangeAction.ChangeBlur -> {
                // Slider changes go through the 200 ms throttle, so not every intermediate level
                // is blurred.
                themeState.value = themeState.value.copy(blur = action.blur)
                blur(false)
            }

            is ChangeAction.ChangeColor -> themeState.value =
                themeState.value.copy(color = Color(action.color.toULong()))

            // Forces a fresh blur of the current background regardless of the throttle.
            ChangeAction.NoneAction.INSTANCE -> {
                blur(true)
            }

            // The path is cleared at once, but the bitmap already in the state is not touched
            // here.
            ChangeAction.ResetAction.INSTANCE -> {
                themeState.value = themeState.value.copy(imagePath = "")
                viewModelScope.launch(Dispatchers.IO) {
                    background = null
                }
            }

            ChangeAction.ClearAction.INSTANCE -> viewModelScope.launch {
                background = null
            }
        }
    }

    companion object {
        /**
         * Seven opaque preset swatches, converted to Compose colors once.
         */
        val presetColors = listOf(
            0xFFFF0D08,
            0xFFFF7924,
            0xFFEFC300,
            0xFF54D826,
            0xFF00CFD1,
            0xFF5094FF,
            0xFFF850FF,
        ).map { Color(it) }
    }

    /** A new picture was cropped: it becomes the background, blurred as set. */
    fun onPicChanged() {
        // Unlike init, this only returns early on a missing file, not on an empty path.
        viewModelScope.launch(Dispatchers.IO) {
            val filePath = getCropImageFile()?.absolutePath ?: return@launch
            background = BitmapFactory.decodeFile(filePath)
            themeState.value = themeState.value.copy(imagePath = filePath)
            withContext(Dispatchers.Main) { blur(true) }
        }
    }
}
