/*
 * Gives short haptic feedback. It asks the decor view of the activity held by ActivityTracker for
 * a long-press haptic that ignores the system setting, and vibrates the device for 15 ms only when
 * the view reports it was not performed.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import app.context.AppContext
import app.util.ActivityTracker

object VibrateUtils {
    /**
     * Built on first fallback. API 31+ takes the default vibrator from VibratorManager; older
     * versions use the vibrator service.
     */
    private val vibratorLazy: Lazy<Vibrator> = lazy {
        if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager = AppContext.appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            AppContext.appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
    fun vibrate(){
        // With no tracked activity or window, nothing happens at all, not even the vibrator
        // fallback.
        ActivityTracker.activityRef?.get()?.window?.decorView?.apply {
            val performHapticFeedback = performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
            if(!performHapticFeedback){
                vibratorLazy.value.vibrate(15L)
            }
        }
    }
}
