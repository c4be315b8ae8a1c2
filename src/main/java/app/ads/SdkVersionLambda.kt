/*
 * Returns Build.VERSION.SDK_INT, the device's API level, on each call.
 */
package app.ads

import android.os.Build

internal object SdkVersionLambda : Function0<Int> {
    override fun invoke() = Build.VERSION.SDK_INT
}
