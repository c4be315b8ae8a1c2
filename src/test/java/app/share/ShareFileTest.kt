/*
 * Calls ShareViewModel.sendFile directly with a file from the cache directory and a target
 * activity. It then takes the started intent from the Robolectric shadow and checks that it is an
 * ACTION_SEND of a PNG aimed at that activity.
 */
package app.share

import android.content.Intent
import android.net.Uri
import app.context.AppContext
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sharing an image card to an app chosen in the share-image sheet (ShareImageDialog → ShareViewModel.sendFile). */
@RunWith(RobolectricTestRunner::class)
class ShareFileTest {
    @Test
    fun imageGoesToTheChosenAppThroughTheFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val card = File(app.cacheDir, "card.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        ShareViewModel.sendFile(card.absolutePath, "org.telegram.messenger", "org.telegram.ui.LaunchActivity")

        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("org.telegram.ui.LaunchActivity", sent.component!!.className)
        assertEquals("image/png", sent.type)
        // The card reaches the other app as a content URI, not as a file path, and the
        // read-permission flag lets that app open it.
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
