/*
 * Sends onAdShown for an interstitial, with an event that has no id and a ShowError with code 2.
 */
package app.ads

import adtypes.Interstitial
import app.core.AdEvent
import app.core.ShowError
import callbacks.InterstitialCallback

internal class SendCallbackLambda(
    private val listener: Interstitial, private val callbackSender: InterstitialCallback
) : Function0<Unit> {
    override fun invoke() = callbackSender.onAdShown(AdEvent(null, listener), ShowError(2))
}
