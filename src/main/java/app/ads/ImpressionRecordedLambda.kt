/*
 * Forwards onImpressionRecorded with the ad id and the ad to the callback. A null ad logs an
 * error. A null callback logs a warning that names the ad through r_2.a.
 */
package app.ads

import adtypes.BaseAd
import app.core.AdRequest2
import callbacks.AdCallback
import com.chartboost.sdk.impl.r_2

internal class ImpressionRecordedLambda(
    private val listener: BaseAd?, private val callback: AdCallback?, private val adId: String?,
    private val formatter: r_2
) : Function0<Unit> {
    override fun invoke() {
        listener?.let { adIndicator ->
            callback?.onImpressionRecorded(AdRequest2(adId, adIndicator))
                ?: Logger2.warning("Callback missing for " + r_2.a(formatter, adIndicator) + " on onImpressionRecorded", null)
        } ?: Logger2.error("Ad is missing on onImpressionRecorded", null)
    }
}
