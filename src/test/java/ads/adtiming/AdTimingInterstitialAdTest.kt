/*
 * Checks that showing the interstitial opens its activity with the unit id, and that closing that
 * activity finishes it and reports to the listener.
 */
package ads.adtiming

import ads.model.PaidValue
import android.app.Application
import android.content.Intent
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.BaseAd2
import com.raldanor.ad.adtiming.AdTimingInsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdTimingInterstitialAdTest {

    /**
     * Each callback appends a tag. The test expects onAdDismissed ("shown") and then onAdRefreshed
     * ("closed"), with no onAdLoaded.
     */
    private class Events : AdLoader.AdLoadListener {
        val seen = mutableListOf<String>()
        override fun onAdLoaded(baseAd: BaseAd2?) { seen += "click" }
        override fun onAdsLoaded(baseAds: MutableList<BaseAd2>?) {}
        override fun onAdError(code: Int, message: String?) {}
        override fun onAdDismissed(baseAd: BaseAd2?) { seen += "shown" }
        override fun onAdRefreshed(baseAd: BaseAd2?, fallback: Boolean) { seen += "closed" }
        override fun onAdFailed(baseAd: BaseAd2?, paidValue: PaidValue?) {}
    }

    @Test
    fun theAdOpensItsPageWhoseCloseEndsItAndTellsTheAd() {
        val app: Application = RuntimeEnvironment.getApplication()
        val events = Events()
        val ad = AdTimingInterstitialAd(AdSlotConfig(), events, "unit1")
        ad.showAd(app)
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent back and builds the page by hand.
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(AdTimingInsActivity::class.java.name, started.component?.className)
        assertEquals("unit1", started.getStringExtra("ad_id"))
        // setup takes the page through create, start and resume, so close acts on a live activity.
        val page = Robolectric.buildActivity(AdTimingInsActivity::class.java, started).setup().get()
        page.close()
        assertTrue(page.isFinishing)
        assertEquals(listOf("shown", "closed"), events.seen)
        // getNativeAd returns the ad object itself.
        assertSame(ad, ad.getNativeAd())
    }
}
