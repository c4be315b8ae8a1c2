/*
 * Sends onAdCached for a fullscreen ad as a deferred call, with a session that has no id and a
 * CacheError with code 5.
 */
package app.ads

import adtypes.FullscreenAd
import app.core.CacheError
import callbacks.FullscreenCallback
import sessions.AdSession

internal class ClickCallbackLambda(
    private val listener: FullscreenAd, private val clickSender: FullscreenCallback
) : Function0<Unit> {
    override fun invoke() = clickSender.onAdCached(AdSession(null, listener), CacheError(5))
}
