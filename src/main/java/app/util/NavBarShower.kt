package app.util

import android.view.WindowInsets
import android.view.WindowInsetsController

object NavBarShower : (WindowInsetsController, Int) -> Unit {
    override fun invoke(controller: WindowInsetsController, changedTypes: Int) {
        // Acts only when navigation bars are among the changed types and the tracked activity is
        // still referenced.
        if (changedTypes and WindowInsets.Type.navigationBars() != 0) {
            ActivityTracker.activityRef?.get()?.let { activity ->
                controller.apply {
                    // Shows through the callback's controller, then lets the decor view's
                    // controller show the bars transiently on a swipe.
                    show(WindowInsets.Type.navigationBars())
                    activity.window?.decorView?.windowInsetsController?.let { c ->
                        c.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            }
        }
    }
}
