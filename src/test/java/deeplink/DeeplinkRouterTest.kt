package deeplink

import deeplink2.DeepLinkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link's utm_action picks its handler, named after the link's source and action; an unknown action gets
 * none, and its source stays enabled (the home offers its "open" dialog instead of a page).
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRouterTest {

    @Test
    fun eachActionGetsItsHandler() {
        val handlers = mapOf(
            "playstyle" to PlayStyleDeeplink::class, "ringtone" to OpenRingtone::class,
            "play_related_page" to OpenRelatedPage::class, "downloadGuide" to DefaultSourceHandler::class,
            "open" to OpenPage::class, "play" to AudioOpener::class, "video" to OpenVideoListSource::class,
            "listento" to RoomSourceHandler::class,
        )
        for ((action, type) in handlers) {
            val source = ConfigSourceHandler(DeepLinkInfo("app_link", action, "x"))
            assertEquals(action, type, source.delegate!!::class)
            assertEquals("app_link_$action", source.getName())
        }
        val unknown = ConfigSourceHandler(DeepLinkInfo("app_link", "dance", "x"))
        assertNull(unknown.delegate)
        assertTrue(unknown.isEnabled())
    }
}
