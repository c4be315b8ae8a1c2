package app.ads

import app.core.AdEvent
import app.core.ShowError
import callbacks.AdListener2
import com.chartboost.sdk.ads.Banner

/**
 * A task that reports a show error with code 6 for a banner.
 *
 * @property banner The Chartboost Banner object requested.
 * @property adSender The listener to notify.
 */
class ShowBannerTask(
    val banner: Banner,
    val adSender: AdListener2
): () -> Unit {
    /**
     * Each invocation builds and sends a fresh event and error, so repeated calls report the error
     * repeatedly.
     */
    override operator fun invoke() {
        val adEvent = AdEvent(null, banner)
        val errorState = ShowError(6)
        adSender.send(adEvent, errorState)
    }
}
