/*
 * Runs as a deferred action that reports a shown ad. It wraps the stored id and ad in an AdEvent
 * and passes it, with the stored ShowError, to the callback.
 */
package app.ads

import app.callbacks.AdCallback
import app.core.AdEvent
import app.core.ShowError
import app.model.Ad
import com.chartboost.sdk.impl.r_2

class AdShownCallback(
    private val ad: Ad?,
    private val callback: AdCallback?,
    private val adId: String,
    private val event: ShowError,
    private val adapter: r_2
) : Function0<Unit> {

    override fun invoke() {
        // A null ad only logs a warning. A present ad with no callback logs an info message that
        // includes r_2.a(adapter, ad) in its text.
        ad?.let {
            callback?.onAdShown(
                AdEvent(adId, it),
                event
            ) ?: Logger.info("Callback missing for ${r_2.a(adapter, it)} on onAdShown", null)
        } ?: Logger.warning("Ad is missing on onAdShown", null)
    }
}
