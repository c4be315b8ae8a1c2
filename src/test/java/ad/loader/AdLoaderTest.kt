/*
 * Drives the waterfall and parallel loaders against a fake network factory whose loaders answer at
 * once, based on the provider name. A listener counts the callbacks. Each test calls loadAd,
 * drains the main looper, and then reads the counts and the loader's ready, loading and ad
 * getters. The stub ad is one object per test instance, so assertSame can check that the loaded ad
 * is the exact object handed out.
 */
package ad.loader

import ads.model.PaidValue
import android.content.Context
import android.os.Looper
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdapterFactory
import app.ads4.BaseAd2
import com.raldanor.ad.mediator.entity.AdRequest
import com.raldanor.ad.mediator.entity.Placement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.ads.adapter.AdLoader as NetworkLoader
import ads.model.AdLoader as MediationLoader

/**
 * The mediation's waterfall (one source at a time) and its parallel loader, over networks that
 * answer at once: "empty" never fills, "full" fills with one ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    private class Ad : BaseAd2 {
        private val extras = HashMap<String, String>()
        override fun getExtras(): Map<String, String> = extras
        override fun setOption(key: String, value: String) { extras[key] = value }
        override fun getNetworkName() = "full"
        override fun getRequestId() = "1"
        override fun getAdSource() = "test"
        override fun getNativeAdData(): Any? = null
        override fun release() {}
        override fun getAction() = ""
        override fun getAdUnitId() = "unit"
        override fun getFormat() = "native"
        override fun isReady() = true
    }

    private val filled = Ad()

    /**
     * The factory ignores its second argument. A provider named "full" hands back a one-item list
     * holding filled, and any other provider reports error 3, both before load returns.
     */
    private val networks = AdapterFactory { provider, _ ->
        NetworkLoader { _, _, listener ->
            if (provider == "full") listener.onAdsLoaded(listOf(filled)) else listener.onAdError(3, "no fill")
        }
    }

    /**
     * loaded counts onAdShown calls and failed counts onAdHidden calls; the tests read these
     * counts as the loader's fill and failure signals.
     */
    private class Events : MediationLoader.Listener {
        var loaded = 0
        var failed = 0
        override fun onAdPaid(ad: BaseAd2?, paidValue: PaidValue?) {}
        override fun onAdHidden() { failed++ }
        override fun onAdShown() { loaded++ }
        override fun onAdClicked(ad: BaseAd2?) {}
        override fun onAdClosed(ad: BaseAd2?) {}
    }

    /**
     * Sources become requests in order, with unit ids by index, and parallel sets loadCount. For
     * example, placement("empty", "full") gives unit0 of type empty and unit1 of type full, loaded
     * one at a time.
     */
    private fun placement(vararg sources: String, parallel: Int = 1) = Placement().apply {
        id = "music_feed_native"
        format = "native"
        loadCount = parallel
        sources.forEachIndexed { i, type -> this.sources.add(AdRequest().apply { this.type = type; unitid = "unit$i" }) }
    }

    /**
     * Runs whatever is due on the main looper now, so work queued there during loadAd has finished
     * before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theWaterfallFallsThroughAnEmptySourceToTheNext() {
        val events = Events()
        val loader = AdLoader(context, placement("empty", "full"), networks, "1")
        loader.setListener(events)
        loader.loadAd()
        idle()
        assertEquals(1, events.loaded)
        assertTrue(loader.isReady())
        // The ad came from the second source, so it is no first-request ad.
        assertNull(loader.getFirstAd())
        // Taking the ad empties the loader, so isReady is false afterwards.
        assertSame(filled, loader.getAd())
        assertFalse(loader.isReady())
    }

    @Test
    fun aRoundWithNoFillEndsInOneFailure() {
        val events = Events()
        val loader = AdLoader(context, placement("empty", "empty"), networks, "1")
        loader.setListener(events)
        loader.loadAd()
        idle()
        // Two empty sources still give a single failure for the whole round, and afterwards the
        // loader is neither ready nor loading.
        assertEquals(1, events.failed)
        assertEquals(0, events.loaded)
        assertFalse(loader.isReady())
        assertFalse(loader.isLoading())
    }

    @Test
    fun theParallelLoaderHandsTheFirstSourcesAdToFirstRequestCallers() {
        val events = Events()
        val loader = AdLoaderParallel(placement("full", "empty", parallel = 2), networks, "1")
        loader.setListener(events)
        loader.loadAd()
        idle()
        assertEquals(1, events.loaded)
        // With loadCount 2, the first source's ad goes to getFirstAd, and taking it leaves nothing
        // ready.
        assertSame(filled, loader.getFirstAd())
        assertFalse(loader.isReady())
    }

    @Test
    fun aPlacementWithNoFormatFailsAlsoAfterAFinishedRound() {
        val events = Events()
        val loader = AdLoaderParallel(placement("full"), networks, "1")
        loader.setListener(events)
        loader.loadAd()
        idle()
        // After a first round, a placement with an empty format and a new id makes the next loadAd
        // end in a failure.
        loader.resetPlacementInfo(placement("full").apply { format = "" }, "2")
        loader.loadAd()
        idle()
        assertEquals(1, events.failed)
    }
}
