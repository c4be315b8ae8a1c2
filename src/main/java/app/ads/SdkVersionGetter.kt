package app.ads

import android.os.Build

/**
 * Returns the device's Android API level from Build.VERSION.SDK_INT on each call.
 */
object SdkVersionGetter : () -> Int {
    override fun invoke(): Int = Build.VERSION.SDK_INT
}
