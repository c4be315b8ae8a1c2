package app.network

import com.obdeza.component.Crypto.CoreCryptor
import util.CollectionUtils

/**
 * The request encoder RetrofitBuilder signs API requests with, and the string escaping the web
 * parsers use. (SdkBootstrap, where R8 had merged these with a copy of the Chartboost SDK's OM-SDK
 * startup, stays out of the build.)
 */
class DefaultRequestEncoder {

    fun encodeRequest(plainText: String): Map<String?, String?> {
        var result: Map<String?, String?> = emptyMap()
        // Never throws: any failure is logged and the empty default map is returned.
        try {
            result = CoreCryptor.getNetworkMaps(plainText)
        } catch (e: Throwable) {
            e.printStackTrace()
            CollectionUtils.logError("DefaultRequestEncoder", "encode request fail:$e")
        }
        return result
    }

    companion object {
        /**
         * Escapes one character at a time, so order of cases is irrelevant; "a'b" becomes "a\'b".
         * Double quotes pass through unchanged.
         */
        @JvmStatic
        fun escapeString(value: String): String =
            buildString {
                for (char in value) {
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
}
