/*
 * Holds the server and product settings for fetching remote configuration. Its Builder derives a
 * local config directory and a version-based signature from the Context.
 */
package app.json

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

class RemoteConfigParams(
    val context: Context,
    val serverHost: String,
    val serverPath: String,
    val serverPort: Int,
    val productId: String,
    val channel: String
) {

    init {
        // Port, productId and channel are not checked.
        if (serverHost.isEmpty() || serverPath.isEmpty()) {
            throw IllegalArgumentException("RemoteConfig error:serverHost or serverPath must not empty")
        }
    }


    /**
     * Both properties are computed once at creation; as a data class, equality depends only on
     * context.
     */
    data class Builder(val context: Context) {

        // 配置文件保存路径
        val configDir =
            File(context.filesDir, "config").absolutePath + File.separator

        // Derived from the app's version name; becomes "__signature_null" when it cannot be read
        val signature = kotlin.run {
            // Version "2.1" yields "__signature_2.1"; a missing package leaves version null after
            // printing the stack trace.
            var version: String? = null
            try {
                val packageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)
                version = packageInfo?.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            "__signature_$version"
        }
    }

}
