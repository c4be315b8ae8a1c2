/*
 * Reports the device's API level from Build.VERSION.SDK_INT on every call.
 */
package app.ads

import android.os.Build

internal object SdkVersionProvider : Function0<Int> {
    override fun invoke() = Build.VERSION.SDK_INT
}
