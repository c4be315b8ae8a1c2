/*
 * Reads a bundled raw resource as UTF-8 text, closing both stream and reader, and returns null
 * after logging if reading fails.
 */
package app.ads

import android.content.res.Resources
import com.raldanor.musicplayer.R

class OmSdkScriptLoader(val resources: Resources) {
    fun loadScript(): String? {
        return try {
            resources.openRawResource(R.raw.omsdk_v1)
                .use { inputStream ->
                    inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                }
        } catch (exception: Exception) {
            Logger2.error("Raw resource file exception", exception)
            null
        }
    }
}
