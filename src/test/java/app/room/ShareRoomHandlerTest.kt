/*
 * Checks both paths of ShareRoomHandler, which is built with a room path and a close callback and
 * then invoked with the chosen ShareAppInfo. A copy entry puts a link on the clipboard, and any
 * other entry starts an ACTION_SEND aimed at that entry's package. Each path calls the close
 * callback exactly once. Both tests find the room path as a percent-encoded query value inside the
 * link.
 */
package app.room

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.context.AppContext
import app.share.ShareAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sharing a listening room from the share sheet (ShareRoomDialog → shareTo → ShareRoomHandler). */
@RunWith(RobolectricTestRunner::class)
class ShareRoomHandlerTest {
    /**
     * Counts calls of the close callback. JUnit makes a new instance for each test, so every test
     * starts this at 0.
     */
    private var closed = 0

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun copyEntryPutsTheRoomLinkOnTheClipboardAndCloses() {
        ShareRoomHandler("room/42?a=b") { closed++ }(ShareAppInfo("copy_text", "", "Copy", null, null))

        val clipboard = AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val text = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The room path is encoded into the link, so its own query can't split the link's.
        assertTrue(text, text.endsWith("utm_url=room%2F42%3Fa%3Db&utm_action=play"))
        assertEquals(1, closed)
    }

    @Test
    fun appEntrySendsTheLinkToThatAppAndCloses() {
        ShareRoomHandler("room/7") { closed++ }(ShareAppInfo("com.whatsapp", "com.whatsapp.Send", "WhatsApp", null, null))

        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.component!!.packageName)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("utm_url=room%2F7"))
        assertEquals(1, closed)
    }
}
