package app.ads

import java.net.URL

/**
 * Parses a string into a java.net.URL; malformed input makes the constructor throw
 * MalformedURLException.
 */
object UrlParser : (String) -> URL {
    override fun invoke(p1: String): URL {
        return URL(p1)
    }
}
