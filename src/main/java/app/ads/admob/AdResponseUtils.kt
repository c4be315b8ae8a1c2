package app.ads.admob

import ads.model.AdExtras
import ads.model.PaidValue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

/**
 * What the AdMob wrappers keep of a loaded ad: the request's extras (such as its origin placement)
 * and the mediation adapter that served it ("origin_platform"); and an AdMob paid event as the
 * PaidValue that the mediation's listeners take (AdMob reports micros).
 */
object AdResponseUtils {
    @JvmStatic
    fun fill(extras: MutableMap<String, String>, info: ResponseInfo?, adExtras: AdExtras?) {
        adExtras?.extras?.let { extras.putAll(it) }
        info?.mediationAdapterClassName?.let { extras["origin_platform"] = it }
    }

    @JvmStatic
    fun toPaidValue(value: AdValue): PaidValue =
        PaidValue(value.valueMicros / 1_000_000.0, value.precisionType.toString(), value.currencyCode ?: "")
}
