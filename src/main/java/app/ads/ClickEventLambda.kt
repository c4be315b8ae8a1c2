/*
 * Sends onAdShown for a fullscreen ad, with an event that has no id and a ShowError with code 2.
 */
package app.ads

import adtypes.FullscreenAd
import app.core.AdEvent
import app.core.ShowError
import callbacks.FullscreenCallback

internal class ClickEventLambda(
    private val listener: FullscreenAd, private val clickSender: FullscreenCallback
) : Function0<Unit> {
    override fun invoke() = clickSender.onAdShown(AdEvent(null, listener), ShowError(2))
}
