/*
 * Returns this app's version name and code, or an empty name and 0 if the package lookup throws.
 */
package app.activation

import activation.ActivationRuntime
import android.content.pm.PackageManager
import android.os.Build

object AppVersion {
    fun getVersionInfo(): Pair<String, Long> {
        val ctx = ActivationRuntime.appContext
        return runCatching {
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_CONFIGURATIONS)
            // API 28 and later read longVersionCode; older releases widen the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Pair(pInfo.versionName ?: "", pInfo.longVersionCode)
            } else {
                Pair(pInfo.versionName ?: "", pInfo.versionCode.toLong())
            }
        }.getOrDefault(Pair("", 0L))
    }
}
