package app.device

import android.content.Context

/**
 * The app's version name and code, read from the package manager once by [load] and kept for
 * DeviceParams ("ver", "verc"). A failed lookup leaves them unset (null and 0).
 */
object PackageVersion {
    var name: String? = null

    var code: Int = 0

    fun load(ctx: Context) {
        runCatching {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            name = info.versionName
            @Suppress("DEPRECATION")
            code = info.versionCode
        }
    }
}
