package app.ads.applovin

import ads.model.PaidValue
import com.applovin.mediation.MaxAd

/**
 * What the MAX wrappers keep of a loaded ad: the request's extras (such as its origin placement)
 * and the network that MAX mediated the fill to ("origin_platform"); and a MAX revenue report as
 * the PaidValue that the mediation's listeners take.
 */
object MaxAdInfo {
    @JvmStatic
    fun fill(extras: MutableMap<String, String>, ad: MaxAd?, requestExtras: Map<String, String>?) {
        requestExtras?.let { extras.putAll(it) }
        ad?.networkName?.let { extras["origin_platform"] = it }
    }

    @JvmStatic
    fun paidValue(ad: MaxAd): PaidValue = PaidValue(ad.revenue, ad.revenuePrecision ?: "", "USD")
}

/** Keeps the revenue that MAX reported for the ad. */
fun MaxAd.fillPctl(extras: MutableMap<String, String>, revenue: Double) {
    extras["revenue"] = revenue.toString()
}
