package app.util

import android.view.WindowInsets
import android.view.WindowInsetsController
import com.applovin.impl.w9_2

object NavBarShower : (WindowInsetsController, Int) -> Unit {
    override fun invoke(controller: WindowInsetsController, changedTypes: Int) {
        // Acts only when navigation bars are among the changed types and the tracked activity is
        // still referenced.
        if (changedTypes and WindowInsets.Type.navigationBars() != 0) {
            ActivityTracker.activityRef?.get()?.let { activity ->
                controller.apply {
                    // Shows through the callback's controller, then passes the decor view's
                    // controller to w9_2.c.
                    show(WindowInsets.Type.navigationBars())
                    activity.window?.decorView?.windowInsetsController?.let { c ->
                        w9_2.c(c)
                    }
                }
            }
        }
    }
}
