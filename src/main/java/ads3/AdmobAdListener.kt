/*
 * Passes the load, error and impression callbacks of one Google Mobile Ads ad on to an optional
 * load listener, handing over the holder's loader, and on a click it also sends the holder's
 * waterfall log on a background thread.
 */
package ads3

import app.ads.adapter.AdLoader
import app.back.TaskRunners
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobAdListener(
    private val listener: AdLoader.AdLoadListener?,
    private val adWrapper: AdHolder,
) : AdListener() {

    override fun onAdClicked() {
        listener?.onAdLoaded(adWrapper.loader)
        TaskRunners.runOnBackgroundThread(adWrapper::sendWaterfallLog)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The SDK's error code and message go through unchanged, and with a null listener the
        // failure is dropped.
        listener?.onAdError(loadAdError.code, loadAdError.message)
    }

    override fun onAdImpression() {
        listener?.onAdDismissed(adWrapper.loader)
    }
}
