/*
 * Decodes Base64 text to a UTF-8 string after removing newlines and edge whitespace; any failure
 * is logged and yields "".
 */
package app.ads

import android.util.Base64

fun String.clean(): String =
    replace("\n", "").trim { it <= ' ' }

fun String.decodeBase64(): String =
    runCatching {
        Base64.decode(clean(), Base64.NO_WRAP).let {
            String(it, Charsets.UTF_8)
        }
    }.onFailure { throwable ->
        Logger2.error("Cannot decode base64 string: ${throwable.localizedMessage}", null)
    }.getOrDefault("")
