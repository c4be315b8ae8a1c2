/*
 * Supplies the device's runtime API level from Build.VERSION.SDK_INT on each call.
 */
package app.ads

import android.os.Build

internal object ApiLevelLambda : Function0<Int> {
    override fun invoke() = Build.VERSION.SDK_INT
}
