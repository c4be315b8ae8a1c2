/*
 * Runnable that draws the ComposeView into a new ARGB_8888 bitmap of its current width and height
 * and passes that bitmap to the callback.
 */
package app.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ComposeView

class ViewSnapshotTask(
    private val callback: (Bitmap?) -> Unit,
    private val view: ComposeView
) : Runnable {
    override fun run() {
        val callback = this.callback

        runCatching {
            // createBitmap throws for a zero width or height, as with an unlaid-out view, and any
            // such failure gives the callback null instead.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            bitmap
        }.onSuccess {
            callback.invoke(it)
        }.onFailure {
            callback.invoke(null)
        }
    }
}
