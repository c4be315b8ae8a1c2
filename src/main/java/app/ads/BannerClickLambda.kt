/*
 * Reports onAdCached to a banner listener, with a session that has no id and a CacheError with
 * code 5.
 */
package app.ads

import app.core.CacheError
import callbacks.AdListener2
import com.chartboost.sdk.ads.Banner
import sessions.AdSession

internal class BannerClickLambda(private val banner: Banner, private val clickSender: AdListener2) :
    Function0<Unit> {
    override fun invoke() = clickSender.onAdCached(AdSession(null, banner), CacheError(5))
}
