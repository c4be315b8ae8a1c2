/*
 * Holds a shared toggle state, a helper that backslash-escapes strings, and a request encoder that
 * passes plain text to CoreCryptor.getNetworkMaps.
 */
package app.network

import app.ads.ToggleState
import com.obdeza.component.Crypto.CoreCryptor
import util.CollectionUtils

class SdkBootstrap {
    companion object {
        val initState = ToggleState()

        fun escapeString(value: String): String =
            buildString {
                for (char in value) {
                    // Backslash, single quote and listed control characters become two-character
                    // escapes, so a newline turns into backslash-n; double quotes pass through
                    // unchanged.
                    when (char) {
                        '\\' -> append("\\\\")
                        '\'' -> append("\\'")
                        '\n' -> append("\\n")
                        '\t' -> append("\\t")
                        '\u000C' -> append("\\f")
                        '\r' -> append("\\r")
                        '\b' -> append("\\b")
                        else -> append(char)
                    }
                }
            }
    }

    fun encodeRequest(plainText: String): Map<String?, String?> {
        var result: Map<String?, String?> = emptyMap()
        // Any Throwable is caught, printed and logged, so callers receive an empty map instead of
        // an exception.
        try {
            result = CoreCryptor.getNetworkMaps(plainText)
        } catch (e: Throwable) {
            e.printStackTrace()
            CollectionUtils.logError("DefaultRequestEncoder", "encode request fail:$e")
        }
        return result
    }
}
