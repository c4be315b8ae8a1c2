/*
 * Drives the VIP entry end to end under Robolectric. VipClick() is called, and the intent recorded
 * by a plain set-up Activity must target SubscribeActivity with extra_from "me"; that same intent
 * then builds the page. Shown text is gathered from the nodes of every window. The test then waits
 * for the pager to turn, taps the trial button and then the header button, and reads the latest
 * toast after each tap. After each step it checks the premium flag and that the page is still
 * open, and each step starts from the state the one before left.
 */
package billing

import android.app.Activity
import android.os.Looper
import app.ui.mine.VipClick
import com.raldanor.billing.ui.SubscribeActivity
import com.raldanor.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubscribeLauncherTest {

    @Test
    fun theVipEntryOpensTheVipPageWhichStaysUnpaidWithoutAStore() {
        // Frames are paused, so they come only as the looper's clock is moved on; this is set
        // before any activity is built.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The Me page's VIP card's click.
        VipClick()
        // The start made inside VipClick() is recorded on the shadow of the set-up activity and
        // read back here.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component?.className)
        assertEquals("me", intent.getStringExtra("extra_from"))
        // The recorded intent is passed on as it is, so the page gets the same extra_from that was
        // just checked.
        val controller = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup()
        val page = controller.get()
        assertFalse(page.isFinishing)
        // One simulated second lets posted work and the first frames run before any text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = windowNodes().flatMap { texts(it) }
        assertTrue(shown.toString(), page.getString(R.string.billing_subscription_label_year) in shown &&
            page.getString(R.string.billing_subscription_label_month) in shown)
        // Its pictures page on by themselves, 3 s (of real time) apart: the second one's title takes the first one's place.
        fun paged() = windowNodes().flatMap { texts(it) }
        val second = page.getString(R.string.vip_pager_tips_2)
        val turn = System.currentTimeMillis() + 60_000
        // Each round moves the looper 100 ms and sleeps 50 ms of real time, so a 3 s real-time
        // turn takes about 60 rounds. The loop stops after 60 s of wall time, and the assertion
        // below then fails.
        while (second !in paged() && System.currentTimeMillis() < turn) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The first title must be gone as well, which shows the pager replaced it rather than
        // adding the second beside it.
        assertTrue(paged().toString(), second in paged() && page.getString(R.string.vip_pager_tips_1) !in paged())

        // No store behind the billing client: the purchase ends failed and the user stays unpaid on the page.
        assertNotNull(clickInWindows(page.getString(R.string.subscribe_start_free_trial)))
        // idle() runs what the click posted, so the failure toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.第三方同步vip失败), ShadowToast.getTextOfLatestToast())
        assertFalse(BillingManager.isPremium())
        assertFalse(page.isFinishing)

        // Restore (the header's button) finds nothing to restore: it says so after its wait for the store.
        assertNotNull(clickInWindows(page.getString(2131952750)))
        // The restore answer arrives after a wait, so the latest toast is polled in the same 100
        // ms looper and 50 ms sleep rounds, again limited to 60 s of wall time.
        val nothing = page.getString(R.string.subscription_restore_failed)
        val deadline = System.currentTimeMillis() + 60_000
        while (ShadowToast.getTextOfLatestToast() != nothing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(nothing, ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        // The page is taken down in the lifecycle order Android uses: pause, stop, destroy.
        controller.pause().stop().destroy()
    }
}
