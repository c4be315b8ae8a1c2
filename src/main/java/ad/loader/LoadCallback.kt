/*
 * Receives one adapter's load events for one request slot of an AdLoaderParallel and turns them
 * into reports and posted tasks. Errors become a LoadErrorTask and loaded lists a BatchRunnable.
 * Both are posted through ThreadUtils with the slot index, the AdSlotConfig and the callback, so
 * the result can be matched to its request. Click, impression, refresh and paid events go to the
 * loader's listeners.
 */
package ad.loader

import app.ads.AppLogger
import app.ads.adapter.AdSlotConfig
import app.ads4.BaseAd2
import com.raldanor.ad.mediator.entity.AdRequest
import threading.ThreadUtils
import ads.model.PaidValue
import app.ads.task.AdTaskRunnable
import app.bootstrap.BatchRunnable

class LoadCallback(
    private val loader: AdLoaderParallel,
    private val index: Int,
    private val adRequest: AdRequest,
    private val requestInfo: AdSlotConfig,
    private val startTime: Long,
    private val callback: (BaseAd2?) -> Unit
) : app.ads.adapter.AdLoader.AdLoadListener {
    /**
     * Limits the paid report and the posted AdTaskRunnable to the first non-null paid value for a
     * non-null ad.
     */
    private var paidReported = false

    override fun onAdError(errorCode: Int, errorMsg: String?) {
        ThreadUtils.post(
            LoadErrorTask(
                requestInfo,
                loader,
                index,
                adRequest,
                errorCode,
                errorMsg,
                startTime,
                callback
            )
        )
    }

    override fun onAdFailed(ad: BaseAd2?, paid: PaidValue?) {
        if (ad == null) {
            return
        }
        if (paid == null) {
            return
        }
        if (!paidReported) {
            paidReported = true
            AdReporter.reportPaid(
                ad,
                loader.adPlacement.getId(),
                adRequest,
                loader.configVersion,
                paid
            )
            ThreadUtils.post(
                AdTaskRunnable(
                    7,
                    loader,
                    ad,
                    paid
                )
            )
        }
    }

    /**
     * The refresh report needs a non-null ad, but onAdClosed is called on the load listener even
     * when the ad is null.
     */
    override fun onAdRefreshed(ad: BaseAd2?, position: Boolean) {
        ThreadUtils.post {
            if (ad != null) AdReporter.reportRefresh(ad, loader.adPlacement.getId(), adRequest, loader.configVersion)
            loader.loadListener?.onAdClosed(ad)
        }
    }

    /**
     * Success is reported on the calling thread, timed from this slot's startTime, before the list
     * is posted on.
     */
    override fun onAdsLoaded(list: MutableList<BaseAd2>) {
        val logStr = "onLoadSuccess -> index: $index, id: ${loader.adPlacement.getId()}, " +
                "type: ${adRequest.type}_${loader.adPlacement.getFormat()}, adId: ${adRequest.unitid}"
        AppLogger.logLongInfo(loader.TAG, logStr)
        //上报广告加载成功
        AdReporter.reportLoadSuccess(
            loader.adPlacement, adRequest.unitid,
            loader.configVersion, requestInfo.reqId, startTime, list, adRequest
        )
        ThreadUtils.post(
            BatchRunnable(
                list,
                index,
                requestInfo,
                loader,
                callback,
                1
            )
        )

    }

    /**
     * Impressions go to the loader's loadCallback and clicks below to its loadListener; both skip
     * a null ad.
     */
    override fun onAdDismissed(ad: BaseAd2?) {
        ThreadUtils.post {
            if (ad != null) {
                AdReporter.reportImpression(ad, loader.adPlacement.getId(), adRequest, loader.configVersion)
                loader.loadCallback?.onAdShown(ad)
            }
        }
    }

    override fun onAdLoaded(ad: BaseAd2?) {
        ThreadUtils.post {
            if (ad != null) {
                AdReporter.reportClick(ad, loader.adPlacement.getId(), adRequest, loader.configVersion)
                loader.loadListener?.onAdClicked(ad)
            }
        }

    }
}
