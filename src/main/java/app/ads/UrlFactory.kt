/*
 * Turns a string into a java.net.URL; a malformed string throws MalformedURLException.
 */
package app.ads

import java.net.URL

object UrlFactory : (String) -> URL {
    override fun invoke(path: String) = URL(path)
}
