/*
 * Delivers onAdDismiss with the ad id and the ad. It logs an error instead when the callback is
 * null, when the callback is not a DismissCallback, or when the ad is null.
 */
package app.ads

import adtypes.BaseAd
import app.core.DataHolder
import callbacks.AdCallback
import callbacks.DismissCallback

internal class DismissCallbackRunnable(
    private val ad: BaseAd?, private val callback: AdCallback?, private val adId: String?
) : Function0<Unit> {
    override fun invoke() {
        // The checks run in the order callback, type, ad, so only the first one that fails is
        // logged.
        callback?.let { cb ->
            if (cb is DismissCallback) {
                ad?.let { cb.onAdDismiss(DataHolder(adId, it)) } ?: Logger2.error("Ad is missing on onAdDismiss", null)
            } else {
                Logger2.error("Invalid ad type to send onAdDismiss", null)
            }
        } ?: Logger2.error("Missing callback on sendDismissCallbackOnMainThread", null)
    }
}
