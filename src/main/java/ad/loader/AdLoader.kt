/*
 * Loads ads for one placement by trying its configured requests one at a time, in list order,
 * until one returns ads, and keeps the results in a time-stamped queue that callers read or drain.
 * load starts a run, loadNext picks an adapter for the current index, requestAd starts that
 * attempt with an optional timeout, and the adapter's callbacks end it through onLoaded or
 * onLoadError. onLoadError moves on to the next index or ends the run in notifyLoadFailed. Each
 * attempt gets its own id in currentRequestId, so timeouts and callbacks of an attempt that is no
 * longer current are dropped, and placement changes made during a run wait until it ends.
 */
package ad.loader

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils

import app.ads.AppLogger
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdapterFactory
import app.ads.createAction
import app.ads4.BaseAd2
import com.raldanor.ad.mediator.entity.ExtInfo
import com.raldanor.ad.mediator.entity.Placement
import app.mediation.MultiCallback
import app.util5.JsonUtils
import ads.model.AdExtras
import ads.model.PaidValue
import android.os.SystemClock.elapsedRealtime
import com.raldanor.ad.mediator.util.MediatorSettings
import threading.ThreadUtils

import com.raldanor.ad.mediator.entity.AdRequest

import java.util.LinkedList
import java.util.UUID

class AdLoader(
    private val context: Context,
    private var placement: Placement, private val adapterFactory: AdapterFactory,
    private var version: String
) : ads.model.AdLoader {
    companion object {
        private const val TAG = "AdLoader"
    }

    /**
     * loadListener gets run results and per-ad click, paid and refresh events: onAdShown with no
     * ad on success, onAdHidden on failure. adListener only gets impressions.
     */
    private var loadListener: ads.model.AdLoader.Listener? = null
    private var adListener: MultiCallback? = null
    /**
     * requestTime marks the start of the current attempt and loadStartTime the start of the whole
     * run. Both use wall-clock time, and loadStartTime is zeroed when a run ends so the run-level
     * error is reported at most once.
     */
    private var requestTime = 0L
    private var loadStartTime = 0L

    /**
     * Set while an adapter attempt is in flight; volatile because isLoading reads it without
     * taking the lock.
     */
    @Volatile
    private var loading = false

    /**
     * Each entry pairs an ad with the elapsedRealtime at which it was queued; entries are appended
     * in time order, so the head is the oldest.
     */
    private val adQueue = LinkedList<Pair<BaseAd2?, Long>>()
    /**
     * Deferred placement change from resetPlacement, run and cleared when a run ends in onLoaded
     * or notifyLoadFailed.
     */
    private var pendingReset: Runnable? = null
    /**
     * currentRequestId identifies the active attempt and is set to an empty string when a run
     * ends; requestId identifies the whole run and is sent as reqId with every attempt.
     */
    private var currentRequestId: String? = null
    private var requestId: String? = null
    /**
     * Index into placement.getRequests() of the request being tried; advanced on each failure and
     * reset to 0 when a run ends.
     */
    private var currentIndex = 0
    private var adapter: app.ads.adapter.AdLoader? = null
    /**
     * Extras from the latest load call; passed to adapters as adSize, and its maxRequests caps how
     * many requests a run tries.
     */
    private var loadConfig: AdExtras? = null

    /**
     * Runs are not stacked: a call while an attempt is in flight only drops expired ads and
     * returns, leaving requestId and loadConfig untouched. A new run reports its request with an
     * empty unit id before trying the first request.
     */
    @Synchronized
    override fun load(extras: AdExtras?) {
        clearExpiredAds("load_ad")
        AppLogger.logLongInfo(TAG, "loadAd->placement id:${placement.getId()}")
        if (loading) {
            return
        }
        val uuid = UUID.randomUUID().toString()
        requestId = uuid
        loadConfig = extras
        AdReporter.reportRequest(placement, version, uuid, "", null)
        loadStartTime = System.currentTimeMillis()
        loadNext()
    }

    /**
     * Applies the new placement and version at once when idle. During a run the change is kept in
     * pendingReset so running attempts keep the old placement, and a second call in the same run
     * replaces the first deferred change.
     */
    override fun resetPlacement(newPlacement: Placement, newVersion: String) {
        if (loading) {
            AppLogger.logLongInfo(
                TAG,
                "resetPlacementInfo(${newPlacement.getId()})-> isLoading"
            )
            pendingReset = Runnable {
                AppLogger.logLongInfo(
                    TAG,
                    "resetPlacementInfo(${newPlacement.getId()})-> " +
                            "old:$version,new:$newVersion"
                )
                placement = newPlacement
                version = newVersion
            }
        } else {
            AppLogger.logLongInfo(
                TAG,
                "resetPlacementInfo(${newPlacement.getId()})-> old:$version,new:$newVersion"
            )
            placement = newPlacement
            version = newVersion
        }
    }

    /**
     * Drops entries older than MediatorSettings.cacheExpiryMillis and returns whether any were
     * dropped; a limit of 0 or less disables expiry. The head is checked first, since if the
     * oldest entry is fresh none are. The type string only labels the report.
     */
    override fun clearExpiredAds(type: String): Boolean {
        if (MediatorSettings.cacheExpiryMillis > 0) {
            if (adQueue.isNotEmpty()) {
                val cacheTime = adQueue[0].second
                val current = SystemClock.elapsedRealtime()
                // Example: limit 60000, entries queued at 0 and 30000, now 70000. The head passes
                // this check, the first entry (age 70000) is removed and the second (age 40000)
                // stays. The removal test below is strict, so an entry aged exactly the limit
                // stays.
                if (current - cacheTime >= MediatorSettings.cacheExpiryMillis) {
                    val list = ArrayList<Pair<BaseAd2?, Long>>()
                    adQueue.forEach { pair ->
                        if (current - pair.second > MediatorSettings.cacheExpiryMillis) {
                            list.add(pair)
                        }
                    }
                    adQueue.removeAll(list)
                    val cleared = list.isNotEmpty()
                    if (cleared) {
                        AdReporter.reportClearExpired(placement.getId(), type)
                    }
                    return cleared
                }
            }
        }
        return false
    }

    /**
     * Returns the head ad without removing it and without the readiness check that getAd applies.
     */
    override fun peekAd(): BaseAd2? {
        clearExpiredAds("get_ad")
        if (adQueue.isEmpty()) {
            return null
        }
        val current = adQueue.peek()
        AppLogger.logLongInfo(TAG, "getAd->currentAdObject:${current?.first}")
        return current?.first
    }

    /**
     * Removes the head before checking readiness, so when MediatorSettings.requireReadyAd is set
     * an ad that is not ready is discarded and null is returned.
     */
    @Synchronized
    override fun getAd(): BaseAd2? {
        clearExpiredAds("get_ad")
        if (adQueue.isEmpty()) {
            return null
        }
        val current = adQueue.peek()
        adQueue.removeFirstOrNull()
        AppLogger.logLongInfo(TAG, "getAd->currentAdObject:${current?.first}")
        if (MediatorSettings.requireReadyAd) {
            val ready = current != null && current.first?.isReady() == true
            if (!ready) {
                return null
            }
        }
        return current?.first
    }

    /**
     * True only when the queue is empty after expired ads are dropped; whether a run is in
     * progress is not considered.
     */
    override fun shouldLoad(): Boolean {
        clearExpiredAds("check_should_load")
        return adQueue.isEmpty()
    }

    @Synchronized
    override fun hasAd(): Boolean {
        clearExpiredAds("has_ad")
        return adQueue.isNotEmpty()
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoadListener(listener: ads.model.AdLoader.Listener?) {
        loadListener = listener
    }

    override fun getLoadConfig(): AdExtras? {
        return loadConfig
    }

    /**
     * Takes the head only if it has no extras or is tagged request_index "0", that is, it came
     * from the placement's first request. Otherwise, or if the head's ad is null, the queue is
     * left as is and null is returned. As in getAd, a taken ad that fails the readiness check is
     * still removed.
     */
    override fun pollReadyAd(): BaseAd2? {
        clearExpiredAds("get_ad")
        if (adQueue.isEmpty()) {
            return null
        }
        val current = adQueue[0].first
        if (current != null) {
            val map: Map<String, String>? = current.getExtras()
            if (map == null || TextUtils.equals(map["request_index"], "0")) {
                adQueue.removeAt(0)
                AppLogger.logLongInfo(TAG, "getAd->currentAdObject:${current}")
                if (MediatorSettings.requireReadyAd && !current.isReady()) {
                    return null
                }
                return current
            }
        }
        return null
    }

    override fun setCallback(callback: MultiCallback?) {
        adListener = callback
    }

    override fun loadAd() {
        this.load(null)
    }

    /**
     * Prepares the attempt at currentIndex. It checks the format, resolves the request, takes the
     * format from the request's ExtInfo JSON when present and from the placement otherwise, and
     * creates the adapter. A missing adapter skips to the next index by recursion, so depth is
     * bounded by the number of requests. requestAd runs only when an adapter exists and nothing is
     * loading.
     */
    fun loadNext() {
        var showLoading = false
        if (TextUtils.isEmpty(placement.getFormat())) {
            notifyLoadFailed(
                5,
                "format is null"
            )
        } else {
            val adRequest: AdRequest? = nextAdRequest()
            if (adRequest == null || TextUtils.isEmpty(adRequest.unitid)) {
                notifyLoadFailed(
                    6,
                    "adRequest or adUnitId is null"
                )
            } else {
                var extendInfo: ExtInfo? = null
                val extInfo = adRequest.extInfo
                if (!TextUtils.isEmpty(extInfo)) {
                    try {
                        // Malformed ExtInfo JSON is only printed; extendInfo stays null and the
                        // placement's format is used.
                        extendInfo = JsonUtils.gson.fromJson(extInfo, ExtInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val format = if (extendInfo == null || TextUtils.isEmpty(extendInfo.format)) {
                    placement.getFormat()
                } else {
                    extendInfo.format
                }
                adapter = adapterFactory.create(adRequest.type, format)
                // Local copy so the null check smart-casts; the field keeps the adapter for
                // requestAd to use.
                val adapter = adapter
                if (adapter == null) {
                    AdReporter.reportLoadFailure(
                        placement,
                        adRequest.unitid,
                        7,
                        "adAdapter is null or format is wrong",
                        version,
                        requestId,
                        loadStartTime,
                        adRequest
                    )
                    currentIndex++
                    loadNext()
                } else {
                    if (loading) {
                        AppLogger.logMediatorError(
                            TAG,
                            "checkLoadAd->isLoadingAd:$loading"
                        )
                    }
                    // While loading, the attempt is not started and showLoading stays false.
                    if (loading) {
                        //有广告正在加载 停止加载
                    } else {
                        showLoading = true
                    }
                }
            }
        }
        if (!showLoading) {
            return
        }
        requestAd()
    }

    /**
     * Returns the request at currentIndex, or null when the placement has no more requests or the
     * index reached loadConfig.maxRequests. Example: with maxRequests 2 and five requests, indexes
     * 0 and 1 are returned and index 2 gives null, ending the run. A cap of 0 or missing extras
     * means no cap.
     */
    fun nextAdRequest(): AdRequest? {
        // This local named loadConfig holds the placement, not the AdExtras field, which is read
        // below through this.
        val loadConfig = placement
        var adRequest: AdRequest? = null
        if (loadConfig != null && loadConfig.getRequests().size > this.currentIndex) {
            val maxRequests = this.loadConfig?.maxRequests ?: 0
            if (maxRequests > 0 && this.currentIndex >= maxRequests) {
                return null
            }
            try {
                adRequest = loadConfig.getRequests()[this.currentIndex]
            } catch (ex: Exception) {
                AppLogger.logMediatorError(
                    TAG,
                    "getAdRequest error:$ex,thread:${Thread.currentThread().name}"
                )
            }
        }
        return adRequest
    }

    /**
     * Ends a run without ads. The index goes back to 0, and the run-level error is reported only
     * if loadStartTime is still set. Clearing currentRequestId makes any pending timeout or late
     * callback of the last attempt a no-op. The listener then gets onAdHidden and a deferred
     * placement change is applied.
     */
    fun notifyLoadFailed(errorCode: Int, errorMsg: String) {
        currentIndex = 0
        if (loadStartTime > 0) {
            AdReporter.reportError(placement, "", errorCode, errorMsg, version, requestId, loadStartTime)
            loadStartTime = 0L
        }
        currentRequestId = ""
        val listener = loadListener
        listener?.onAdHidden()
        pendingReset?.run()
        pendingReset = null
    }

    /**
     * Starts the attempt for currentIndex with the adapter made by loadNext, so it must follow
     * loadNext for the same index. A fresh uuid becomes currentRequestId, and the timeout and
     * every callback compare against it, so they act only while this attempt is current.
     */
    fun requestAd() {
        val adRequest = nextAdRequest()
        if (adRequest != null && !TextUtils.isEmpty(adRequest.unitid)) {
            AppLogger.logLongInfo(
                TAG,
                "requestAd->adUnitId:${adRequest.unitid};currentIndex:$currentIndex"
            )
            val uuid = UUID.randomUUID().toString()
            currentRequestId = uuid
            // A timeout of 0 or less disables it. Otherwise, after that many milliseconds an
            // attempt that is still current fails with code 17 and the run moves on as for any
            // load error.
            val timeout = MediatorSettings.loadTimeoutMillis
            if (timeout > 0) {
                ThreadUtils.runDelayed(
                    2,
                    Runnable {
                        if (TextUtils.equals(uuid, currentRequestId)) {
                            onLoadError(17, "time out", adRequest)
                        }
                    },
                    timeout
                )
            }
            try {
                // reqId is the run's requestId, so all attempts of a run share it; adSize carries
                // the AdExtras of the load call.
                val config = AdSlotConfig().also {
                    it.adNetworkName = adRequest.unitid
                    it.placementKey = adRequest.placementKey
                    it.adSize = loadConfig
                    it.reqId = requestId
                }
                adapter?.let { adapter ->
                    loading = true
                    AdReporter.reportRequest(
                        placement, version, config.reqId,
                        adRequest.unitid, adRequest
                    )
                    requestTime = System.currentTimeMillis()
                    adapter.load(context, config,
                        object : app.ads.adapter.AdLoader.AdLoadListener {
                            // Guards the paid report, so at most one paid value is reported per
                            // attempt.
                            var clicked = false

                            // Posted so the error is handled on the ThreadUtils thread, and
                            // dropped if the attempt has already timed out or the run has ended.
                            override fun onAdError(errorCode: Int, errorMsg: String?) {
                                ThreadUtils.post { if (TextUtils.equals(uuid, currentRequestId)) onLoadError(errorCode, errorMsg ?: "", adRequest) }
                            }

                            // Reports a click for a non-null ad and forwards it to the load
                            // listener's onAdClicked.
                            override fun onAdLoaded(ad: BaseAd2?) {
                                if (ad == null) {
                                    return
                                }
                                ThreadUtils.post { loadListener?.onAdClicked(ad) }
                                AdReporter.reportClick(ad, placement.getId(), adRequest, version)
                                AppLogger.logLongInfo(TAG, "onClicked")
                            }

                            // Only the first non-null paid value of this attempt is reported and
                            // forwarded to onAdPaid; later ones are ignored.
                            override fun onAdFailed(ad: BaseAd2?, value: PaidValue?) {
                                if (value != null) {
                                    if (!clicked) {
                                        clicked = true
                                        AdReporter.reportPaid(
                                            ad, placement.getId(),
                                            adRequest, version, value
                                        )
                                        ThreadUtils.post { loadListener?.onAdPaid(ad, value) }
                                    }
                                }
                            }

                            // Reports a refresh and forwards the ad to the load listener's
                            // onAdClosed; the position flag is not used.
                            override fun onAdRefreshed(ad: BaseAd2?, position: Boolean) {
                                if (ad == null) {
                                    return
                                }
                                AdReporter.reportRefresh(ad, placement.getId(), adRequest, version)
                                ThreadUtils.post { loadListener?.onAdClosed(ad) }
                            }

                            // Reports an impression and forwards the ad to adListener's onAdShown.
                            override fun onAdDismissed(ad: BaseAd2?) {
                                if (ad == null) {
                                    return
                                }
                                AdReporter.reportImpression(
                                    ad, placement.getId(), adRequest,
                                    version
                                )
                                AppLogger.logLongInfo(TAG, "onImpressed")
                                ThreadUtils.post { adListener?.onAdShown(ad) }
                            }

                            // An empty list is handled as an error with code 10. Otherwise
                            // onLoaded queues the ads on the posted thread, and success is
                            // reported twice here: once timed from the run start with no request,
                            // once timed from this attempt with its request.
                            override fun onAdsLoaded(list: MutableList<BaseAd2>) {
                                if (list.isEmpty()) {
                                    onAdError(10, "response error")
                                    return
                                }
                                ThreadUtils.post { onLoaded(uuid, list) }
                                if (requestTime > 0) {
                                    AdReporter.reportLoadSuccess(
                                        placement, adRequest.unitid,
                                        version, config.reqId, loadStartTime, list, null
                                    )
                                    AdReporter.reportLoadSuccess(
                                        placement, adRequest.unitid,
                                        version, config.reqId, requestTime, list, adRequest
                                    )
                                }
                                AppLogger.logLongInfo(
                                    TAG,
                                    "onLoadSuccess->adObjectList:${list.toString()};size:${list.size};firstObject:${list[0].getNativeAdData()}"
                                )
                            }
                        })
                } ?: run {
                    // Reached when the adapter field is null at this point; the request is skipped
                    // like a missing adapter in loadNext.
                    AdReporter.reportError(
                        placement, adRequest.unitid, 7,
                        "adAdapter is null or format is wrong", version, config.reqId, loadStartTime
                    )
                    currentIndex++
                    loadNext()
                }
            } catch (ex: Exception) {
                // Any exception while starting the attempt is reported with code 11 and sent as an
                // ad_exception event. Loading is then cleared and the next request is tried.
                AdReporter.reportError(
                    placement, adRequest.unitid, 11,
                    ex.message, version, requestId, loadStartTime
                )
                createAction("ad_exception").also {
                    it["type"] = "requestAd"
                    it["errmsg"] = ex.message
                }.send(10)
                loading = false
                currentIndex++
                loadNext()
            }
            return
        }
        // No usable request at currentIndex, so the run ends as failed.
        notifyLoadFailed(
            6,
            "adRequest or adUnitId is null"
        )
    }

    /**
     * Ends a run with the ads of the current attempt (an attempt that timed out meanwhile is
     * ignored): they are cached with the index of their request, and the listener is told.
     */
    private fun onLoaded(uuid: String, list: List<BaseAd2>) {
        if (!TextUtils.equals(uuid, currentRequestId)) {
            return
        }
        list.forEach {
            // Tags each ad with the index of the request that produced it, e.g. "2" for the third
            // request; pollReadyAd only takes ads tagged "0".
            it.setOption("request_index", currentIndex.toString())
            adQueue.add(Pair(it, elapsedRealtime()))
        }
        // Resetting attempt and run state lets the next load call start a fresh run from index 0;
        // onAdShown with no argument tells the listener the run ended with ads.
        loading = false
        currentIndex = 0
        loadStartTime = 0L
        currentRequestId = ""
        loadListener?.onAdShown()
        pendingReset?.run()
        pendingReset = null
    }

    /**
     * Reports the attempt's failure timed from requestTime, then advances the index. If no further
     * request exists, the run ends with this error code and message; otherwise loadNext tries the
     * next one. Example: with three requests, a failure at index 2 makes the index 3,
     * nextAdRequest returns null, and notifyLoadFailed gets this error.
     */
    fun onLoadError(errorCode: Int, errorMsg: String, adRequest: AdRequest) {
        if (requestTime > 0) {
            AdReporter.reportLoadFailure(
                placement,
                adRequest.unitid,
                errorCode,
                errorMsg,
                version,
                requestId,
                requestTime,
                adRequest
            )
        }
        loading = false
        currentIndex++
        AppLogger.logLongInfo(
            TAG,
            "onLoadError->errorCode:$errorCode;errorMsg:$errorMsg;currentIndex:$currentIndex"
        )
        val nextRequest = nextAdRequest()
        if (nextRequest == null) {
            notifyLoadFailed(errorCode, errorMsg)
        } else {
            AppLogger.logLongInfo(TAG, "onLoadError->loadAd again")
            loadNext()
        }
    }
}
