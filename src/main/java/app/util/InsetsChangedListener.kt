package app.util

import android.os.Build
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi

/**
 * Hands the controllable-insets changes of a window to the given handler (NavBarHider or
 * NavBarShower), so ScreenUtils can keep the navigation bar hidden or shown.
 */
@RequiresApi(Build.VERSION_CODES.R)
class InsetsChangedListener(
    private val handler: (WindowInsetsController, Int) -> Unit
) : WindowInsetsController.OnControllableInsetsChangedListener {
    override fun onControllableInsetsChanged(controller: WindowInsetsController, typeMask: Int) {
        handler(controller, typeMask)
    }
}
