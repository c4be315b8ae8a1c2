package billing

import android.app.Activity
import com.raldanor.billing.ui.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscribeLauncherTest {

    @Test
    fun theVipEntryOpensTheVipPageWithItsSource() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscribeLauncher.launchSubscribe("mine")
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component?.className)
        assertEquals("mine", intent.getStringExtra("extra_from"))
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        assertFalse(page.isFinishing)
        // No store behind the billing client: the user stays unpaid.
        assertFalse(BillingManager.isPremium())
    }
}
