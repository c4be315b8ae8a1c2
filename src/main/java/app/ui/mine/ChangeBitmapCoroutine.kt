/*
 * Loads the cropped image file into the view model's background. If the bitmap is usable, it then
 * records the path and bitmap in the theme state and starts the blur on the main thread.
 */
package app.ui.mine

import android.graphics.BitmapFactory
import app.theme.getCropImageFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changeBitmapCoroutine(viewModel: CustomThemeViewModel) {
    val file: File? = getCropImageFile()
    val path: String? = file?.absolutePath
    // A null file or an empty path leaves the view model untouched.
    if (path != null && path.isNotEmpty()) {
        val bitmap = BitmapFactory.decodeFile(path)
        viewModel.background = bitmap
        withContext(Dispatchers.Main) {
            val current = viewModel.background
            // decodeFile can yield null, and a recycled bitmap cannot be drawn. In either case the
            // theme state is not updated and no blur runs.
            if (current != null && !current.isRecycled) {
                val state: CustomThemeState = viewModel.themeState.value
                viewModel.themeState.value = state.copy(imagePath = path, bitmap = viewModel.background)
                viewModel.blur(true)
            }
        }
    }
}
