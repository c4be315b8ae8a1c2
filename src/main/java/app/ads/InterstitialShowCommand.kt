/*
 * When invoked, reports a show failure for an ad unit: it wraps the AdUnit in an AdEvent with a
 * null first argument and passes it, with ShowError(6), to the ShowListener's onAdShown.
 */
package app.ads

import app.callbacks.ShowListener
import app.core.AdEvent
import app.core.ShowError
import app.model.AdUnit

class InterstitialShowCommand(
    private val config: AdUnit,
    private val adController: ShowListener
) : () -> Unit {
    override fun invoke() {
        val event = AdEvent(
            null,
            config
        )
        val error =
            ShowError(6)
        adController.onAdShown(event, error)
    }
}
