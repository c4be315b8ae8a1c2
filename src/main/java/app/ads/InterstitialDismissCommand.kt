/*
 * When invoked, reports a show failure for a banner: it builds an AdEvent with a null first
 * argument around the banner and passes it, with ShowError(2), to the listener's onAdShown.
 */
package app.ads

import app.callbacks.AdListener2
import app.core.AdEvent
import app.core.ShowError
import com.chartboost.sdk.ads.Banner

class InterstitialDismissCommand(
    private val banner: Banner,
    private val adController: AdListener2
) : () -> Unit {
    override fun invoke() {
        val event =
            AdEvent(
                null,
                banner
            )
        val error =
            ShowError(2)
        adController.onAdShown(event, error)
    }
}
