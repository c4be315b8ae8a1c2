/*
 * Checks DeepLinkParser.parse. An accepted link's query parameters become a DeepLinkInfo. Another
 * scheme, another host or a null Uri give null.
 */
package deeplink2

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkParserTest {

    @Test
    fun readsTheActionOfATrustedLink() {
        // The muso scheme gives source type "deep_link". Then come utm_action, utm_url, from and
        // param, in that order.
        val info = DeepLinkParser.parse(Uri.parse("muso://play?utm_action=play&utm_url=song.mp3&from=push&param=7"))!!
        assertEquals(DeepLinkInfo("deep_link", "play", "song.mp3", "push", "7"), info)
        // An https link on this host gives "app_link".
        assertEquals("app_link", DeepLinkParser.parse(Uri.parse("https://applink.example/?utm_action=open"))!!.openSourceType)
    }

    @Test
    fun refusesUntrustedSchemesAndHosts() {
        // Same host text under ftp: the scheme alone makes it null.
        assertNull(DeepLinkParser.parse(Uri.parse("ftp://play?utm_action=play")))
        assertNull(DeepLinkParser.parse(Uri.parse("https://evil.example/?utm_action=play")))
        assertNull(DeepLinkParser.parse(null))
    }
}
