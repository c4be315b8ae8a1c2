/*
 * Applies the hidden-navigation immersive flags again whenever the system UI visibility changes,
 * the navigation bar is showing and the hideSystemNavBar setting is on.
 */
package app.util

import android.app.Activity
import android.view.View

class SystemUiListener(private val activity: Activity) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // The masked value is zero when the navigation bar is visible, for example after the user
        // swipes it in.
        if (SettingsStore.hideSystemNavBar && (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
