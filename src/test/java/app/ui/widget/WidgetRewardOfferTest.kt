package app.ui.widget

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.dallezo.AppPrefs
import com.raldanor.musicplayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import java.time.Duration

/**
 * The widgets' reward offer (the rewarded-ad unlock): "Watch ad" with no ad to show (no fill) ends the offer with
 * the failure toast and doesn't renew the widgets' use time.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetRewardOfferTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun watchingAnAdThatDoesNotComeUnlocksNothing() {
        val context = RuntimeEnvironment.getApplication()
        val useSince = System.currentTimeMillis() - 30 * 86_400_000L
        AppPrefs.startUseWidgetTime = useSince
        var closed = false
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        controller.setup().get().setContent { DismissibleDialog(onDismiss = { closed = true }) }

        assertNotNull(clickInWindows(context.getString(R.string.watch_ad)))
        // The reward waits up to 10 s for a load, then falls back to an interstitial, which doesn't come either.
        val deadline = System.currentTimeMillis() + 60_000
        while (!closed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue("the offer didn't end", closed)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.watch_ad_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(useSince, AppPrefs.startUseWidgetTime)
    }
}
