package app.popup

import android.os.Looper

import androidx.compose.ui.window.PopupLayout

class MainThreadPoster(
    private val popupLayout: PopupLayout,
) : Function1<Function0<Unit>, Unit> {
    // Runs the block right away on the popup's looper thread, otherwise posts it to the popup's handler
    override fun invoke(block: Function0<Unit>) {
        // Without a handler, the block runs only on a looper-less thread; otherwise it is dropped.
        if (popupLayout.handler?.looper === Looper.myLooper()) {
            block()
        } else {
            popupLayout.handler?.post(block)
        }
    }
}
