package app.util

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

/**
 * Before Android 11, keeps an activity in immersive mode: when the system shows the navigation
 * bar again, the immersive flags that ScreenUtils set are put back.
 */
class RecordsListState(activity: Activity) : View.OnSystemUiVisibilityChangeListener {
    private val activityRef = WeakReference(activity)

    @Suppress("DEPRECATION")
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
            activityRef.get()?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
    }
}
