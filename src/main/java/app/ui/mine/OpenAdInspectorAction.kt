/*
 * Opens the Mobile Ads ad inspector on the current activity and does nothing if none is tracked.
 * Its result callback is empty.
 */
package app.ui.mine

import app.util.ActivityTracker
import com.google.android.gms.ads.MobileAds

object OpenAdInspectorAction : () -> Unit {
    override fun invoke() {
        val activity = ActivityTracker.getCurrentActivity()
        if (activity != null) {
            MobileAds.openAdInspector(activity) { }
        }
    }
}
