/*
 * Deferred action that tells the banner callback the banner was shown, passing an AdEvent with a
 * null id and ShowError(7).
 */
package app.ads

import app.callbacks.BannerCallback
import app.core.AdEvent
import app.core.ShowError
import com.chartboost.sdk.ads.Banner

class BannerShowAction(
    private val banner: Banner,
    private val callback: BannerCallback
) : Function0<Unit> {
    override fun invoke() = callback.onAdShown(AdEvent(null, banner), ShowError(7))
}
