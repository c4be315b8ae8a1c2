/*
 * Wraps a Chartboost interstitial behind the InterstitialAd2 interface. It reports fixed network,
 * package and format strings, a random request id made once per instance, and an extras map seeded
 * from the slot configuration. The interstitial object is assigned from outside, and showAd
 * displays it only when several checks pass.
 */
package app.ads.chartboost

import android.app.Activity
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import app.toggles.FeatureToggles
import java.util.UUID
import y7.c_2

internal class ChartboostInterstitialAd(
    configuration: AdSlotConfig?,
    private val mAdLoadListener: AdLoader.AdLoadListener?,
    private val unitId: String
) : InterstitialAd2 {
    var shown = false
    private val requestId = UUID.randomUUID().toString()
    var interstitial: c_2? = null
    /**
     * This map is created by LinkedHashMapFactory on first access, so extras keep their insertion
     * order; the init block triggers that creation whenever the configuration supplies extras.
     */
    private val extras by lazy(LinkedHashMapFactory)
    var clicked = false

    init {
        configuration?.adSize?.extras?.let { value -> extras.putAll(value) }
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "Chartboost"
    }

    override fun getSdkPackageName(): String {
        return "com.chartboost.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return unitId
    }

    override fun getFormat(): String {
        return "interstitial"
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAd(): Any? {
        return this.interstitial
    }

    /**
     * Reports ready even while interstitial is still null; the real gating happens in showAd.
     */
    override fun isReady(): Boolean {
        return true
    }

    override fun onReset() {}

    override fun showAd(context: Context) {
        when {
            // The interstitial is shown only if it is non-null, FeatureToggles.isEnabled() is
            // true, it.d.value.i() returns true, and context is an Activity. The == true turns a
            // null result into false.
            this.interstitial?.let { FeatureToggles.isEnabled() && it.d.value.i() } == true && context is Activity -> interstitial?.show()
        }
    }
}
