/*
 * Handles one request's load error on the posted thread. If the request is still the loader's
 * current one, it logs and reports the failure timed from the slot's start time. It then invokes
 * the callback with null in place of an ad.
 */
package ad.loader

import app.ads.AppLogger
import app.ads.adapter.AdSlotConfig
import app.ads4.BaseAd2
import com.raldanor.ad.mediator.entity.AdRequest

class LoadErrorTask(
    private val requestInfo: AdSlotConfig,
    private val loader: AdLoaderParallel,
    private val index: Int,
    private val adRequest: AdRequest,
    private val errorCode: Int,
    private val errorMsg: String?,
    private val startTime: Long,
    private val callback: (BaseAd2?) -> Unit
) : Runnable {

    override fun run() {
        // Errors of a request that is no longer the current one are ignored
        if (requestInfo.reqId != loader.requestId) {
            return
        }

        val logStr = "onLoadError -> index: $index, id: ${loader.adPlacement.getId()}, " +
                "type: ${adRequest.type}_${loader.adPlacement.getFormat()}, adId: ${adRequest.unitid}"
        AppLogger.logLongInfo(loader.TAG, logStr)
        AdReporter.reportLoadFailure(
            loader.adPlacement,
            adRequest.unitid,
            errorCode,
            errorMsg,
            loader.configVersion,
            requestInfo.reqId,
            startTime,
            adRequest
        )
        //回调加载失败
        callback.invoke(null)
    }
}
