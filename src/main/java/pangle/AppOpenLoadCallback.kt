/*
 * Forwards the outcome of an app open ad load to the owning PangleAppOpenAd. A loaded ad is stored
 * on the owner and reported as a one-item list, while a null ad or a load error goes to onAdError.
 * A null listener drops every report.
 */
package pangle

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadCallback

class AppOpenLoadCallback(
    private val owner: PangleAppOpenAd
) : PAGAppOpenAdLoadCallback {
    override fun onAdLoaded(nativeAd: PAGAppOpenAd?) {
        if (nativeAd == null) {
            owner.listener?.onAdError(3, "no ad filled")
        } else {
            owner.ad = nativeAd
            owner.listener?.onAdsLoaded(listOf(owner))
        }
    }

    override fun onError(errorCode: PAGErrorModel) {
        owner.listener?.onAdError(errorCode.errorCode, errorCode.errorMessage)
    }
}
