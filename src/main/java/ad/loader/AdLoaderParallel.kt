/*
 * Loads ads for one placement by running several adapter requests at once, ranked by their index
 * in the placement's request list, where a lower index means higher priority. startLoad launches
 * the first batch of coroutines on the main dispatcher. Each loadTask calls requestAd, which
 * suspends on an adapter callback and stores a filled ad in adCache under its index; a failed task
 * pulls the next index from nextTaskIndex. loadingFlags marks indices still in flight, so a
 * success may wait up to waitTime for a higher-priority request before loadFinish reports once per
 * load. getAd, peekAd and pollHighestAd read the cache lowest index first, after expired entries
 * are dropped.
 */
package ad.loader

import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdapterFactory
import app.ads4.BaseAd2
import android.os.SystemClock
import android.util.SparseArray
import android.util.SparseBooleanArray
import androidx.core.util.keyIterator
import ads.model.AdExtras
import ads.model.AdLoader
import app.context.AppContext
import com.raldanor.ad.mediator.entity.AdRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.mediation.MultiCallback
import com.raldanor.ad.mediator.entity.Placement
import com.raldanor.ad.mediator.util.MediatorSettings
import app.ads.CommonUtils.logLongInfo
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class AdLoaderParallel(
    placementInfo: Placement,
    private val adAdapterFactory: AdapterFactory,
    configVer: String,
) : AdLoader {

    var adPlacement = placementInfo
    var configVersion = configVer

    /**
     * Extras from the latest startLoad. Its maxRequests caps both the first batch and later
     * fallback indices, and the whole object is handed to adapters as the slot's adSize.
     */
    private var requestParams: AdExtras? = null
    @JvmField
    var loadListener: AdLoader.Listener? = null
    @JvmField
    var loadCallback: MultiCallback? = null

    val TAG = "AdLoaderParallel"
    /**
     * Filled ads keyed by request index, each paired with the SystemClock.elapsedRealtime value at
     * caching, which cleanExpiredAds compares against adCacheExpireTime. keyAt(0) is the lowest,
     * highest-priority index present.
     */
    val adCache = SparseArray<Pair<BaseAd2, Long>>()

    // 加载中的数组, integer标识排列的优先级, 数值越小优先级越高, 0是最高优先级
    private val loadingFlags = SparseBooleanArray()

    /**
     * Next request index a failed task moves on to. startLoad sets it to the batch size, so
     * fallbacks continue after the indices already launched.
     */
    private val nextTaskIndex = AtomicInteger(0)

    /**
     * Set when a load starts, and cleared on the first success or when every index is exhausted. A
     * failing task only moves to another index while it is still set.
     */
    private val isLoadingFlag = AtomicBoolean(false)

    /**
     * Fresh UUID per load, sent with every report and as the adapter's requestToken.
     */
    var requestId: String = ""
    private var startTime: Long = 0L

    /**
     * Wait started when a lower-priority request succeeds while a higher-priority one is still
     * loading; while non-null it also defers resetPlacementInfo.
     */
    private var timeoutJob: Job? = null
    /**
     * Placement swap deferred until the current load finishes; a later call replaces an earlier
     * pending one.
     */
    private var pendingReset: Runnable? = null

    /**
     * Lets loadFinish fire the listener and reports only once per load; startLoad clears it.
     */
    private var isFinished: Boolean = false

    override fun setLoadCallback(callback: MultiCallback?) {
        loadCallback = callback
    }

    /**
     * Returns only the ad at index 0, never a lower-priority one, and removes it. With
     * checkAdReady on, a not-ready ad is still removed but null is returned. Example: a cache
     * holding only index 1 gives null here although hasAd is true.
     */
    override fun pollHighestAd(): BaseAd2? {
        cleanExpiredAds("get_ad")

        var adToReturn: BaseAd2? = null
        if (adCache.size() > 0) {
            adToReturn = adCache[0]?.first
            if (adToReturn != null) {
                val t = "getAd -> id: ${adPlacement.id}, type: ${adToReturn.type}_${adToReturn.getFormat()}, index: 0"
                logLongInfo(TAG, t)

                adCache.remove(0)
            }

            if (MediatorSettings.checkAdReady) {
                // 如果开启了cache开关，那么没有下一个就直接返回null
                if (adToReturn == null || !adToReturn.isReady()) {
                    adToReturn = null
                }
            }
        }
        return adToReturn
    }

    override fun getRequestParams(): AdExtras? {
        return requestParams
    }

    /**
     * Returns the lowest-index cached ad without removing it or checking readiness.
     */
    override fun peekAd(): BaseAd2? {
        cleanExpiredAds("get_ad")

        if (adCache.size() > 0) {
            val ad = adCache.valueAt(0).first
            val t = "getAd -> id: ${adPlacement.id}" +
                    ", type: ${ad.type}_${ad.getFormat()}, index: ${adCache.keyAt(0)}"
            logLongInfo(TAG, t)
            return ad
        }
        return null
    }

    override fun startLoad(params: AdExtras?) {
        // Expired entries are dropped first so the index-0 check below sees only live ads.
        cleanExpiredAds("load_ad")

        requestParams = params

        val shouldLoadResult = if (adPlacement.format.isNullOrEmpty()) {
            logLongInfo(TAG, "cancel load, format is null")
            // isFinished is cleared so this error is reported on every such call, even right after
            // another load finished.
            isFinished = false
            loadFinish(this, 5, "format is null")
            false
        } else if (adCache.get(0) != null) {
            logLongInfo(TAG, "cancel load, had high priority ad")
            // A cached top-priority ad counts as success without starting a load and without a
            // success report.
            loadListener?.onLoadSuccess()
            false
        } else if (isLoadingFlag.get() || loadingFlags.size() > 0) {
            // A load counts as running while the flag is set or any request still holds a slot,
            // since the flag is cleared on first success while slower requests may keep running.
            logLongInfo(TAG, "cancel load, is loading")
            false
        } else {
            true
        }

        if (shouldLoadResult) {
            isLoadingFlag.set(true)
            requestId = UUID.randomUUID().toString()
            startTime = System.currentTimeMillis()
            isFinished = false

            // 统计
            AdReporter.reportRequest(adPlacement, configVersion, requestId, "", null)

            GlobalScope.launch(Dispatchers.Main) {
                val parallel = adPlacement.parallel

                // 根据请求等级过滤一些请求
                val pCount = minOf(parallel, params?.maxRequests ?: 999)

                // Example: parallel 2 and no extras launch indices 0 and 1, and the first failure
                // then tries index 2 if the list is long enough.
                nextTaskIndex.set(pCount)

                val loadJobs = mutableListOf<Deferred<Unit>>()
                val taskName = "task"
                // pCount is not limited by the size of adRequests; an index past the list fails in
                // requestAd with code 6.
                for (i in 0 until pCount) {
                    val job = async {
                        loadTask(i, taskName + (i + 1))
                    }
                    loadJobs.add(job)
                }
                // The tasks interleave on the main thread; awaiting them only keeps this coroutine
                // alive until all are done.
                loadJobs.forEach { it.await() }
            }
        }
    }

    override fun resetPlacementInfo(placement: Placement, version: String) {
        // While a load or wait is active the new placement is only stored and applied by
        // loadFinish, so running tasks keep indexing the same request list.
        if (isLoading() || timeoutJob != null) {
            logLongInfo(TAG, "resetPlacementInfo(${adPlacement.id})-> isLoading")
            pendingReset = Runnable {
                logLongInfo(TAG, "resetPlacementInfo(${adPlacement.id})-> old:$configVersion,new:$version")
                adPlacement = placement
                configVersion = version
            }
        } else {
            logLongInfo(TAG, "resetPlacementInfo(${adPlacement.id})-> old:$configVersion,new:$version")
            adPlacement = placement
            configVersion = version
        }
    }

    /**
     * Does nothing when adCacheExpireTime is zero or less. Removes every entry older than that,
     * but returns true and reports expiry only when the sole removed key is the lowest cached key.
     * Example: keys {0, 2} with only 0 expired gives true; with both expired the largest removed
     * key 2 exceeds 0, giving false.
     */
    override fun cleanExpiredAds(reason: String): Boolean {
        var result = false

        if (MediatorSettings.adCacheExpireTime > 0) {
            if (adCache.size() != 0) {
                val time = SystemClock.elapsedRealtime()
                val removeList = mutableListOf<Int>()
                adCache.keyIterator().forEach {
                    val elapsedMillis = time - adCache[it].second
                    if (elapsedMillis > MediatorSettings.adCacheExpireTime) {
                        removeList.add(it)
                    }
                }
                if (removeList.isEmpty()) return false

                // Read before removal, so it is the lowest key present on entry.
                val firstIndex = adCache.keyAt(0)
                val maxIndex = removeList.maxOrNull()
                removeList.forEach {
                    adCache.remove(it)
                }

                result = maxIndex != null && maxIndex <= firstIndex

                if (result) {
                    val id = adPlacement.id
                    AdReporter.reportCacheExpired(id, reason)
                }
            }
        }

        return result
    }

    /**
     * Takes ads lowest index first, removing each one inspected. With checkAdReady on, not-ready
     * ads are discarded and the loop moves on, so it can empty the cache and still return null.
     */
    override fun getAd(): BaseAd2? {
        cleanExpiredAds("get_ad")

        var adToReturn: BaseAd2? = null
        var adIndex = 0
        while (adCache.size() > 0 && adToReturn == null) {
            val ad = adCache.valueAt(0).first
            adIndex = adCache.keyAt(0)
            adCache.removeAt(0)

            // 如果开启了cache开关，那么没有下一个就直接返回null
            if (MediatorSettings.checkAdReady && !ad.isReady()) {
                // 循环查找下一个
            } else {
                adToReturn = ad
            }
        }

        adToReturn?.let {
            val t = "getAd -> id: ${adPlacement.id}, type: ${it.type}_${it.getFormat()}" +
                    ", index: $adIndex"
            logLongInfo(TAG, t)
        }
        return adToReturn
    }

    /**
     * A new load is worth starting only when slot 0 is empty; cached lower-priority ads do not
     * count.
     */
    override fun shouldLoad(): Boolean {
        cleanExpiredAds("check_should_load")

        return adCache.get(0) == null
    }

    override fun hasAd(): Boolean {
        cleanExpiredAds("has_ad")

        // True for a cached ad at any index, not only the top one.
        return adCache.size() > 0
    }

    override fun isLoading(): Boolean {
        return isLoadingFlag.get()
    }

    override fun setLoadListener(listener: AdLoader.Listener?) {
        loadListener = listener
    }

    override fun loadAd() {
        // Without extras, only parallel and the 999 default bound the requests, and adapters get a
        // null adSize.
        startLoad(null)
    }

    /**
     * Runs one request and decides the outcome of the whole load. A failure takes the next index
     * and recurses under the same name, so one task walks down the list until an ad fills or the
     * indices run out.
     */
    private suspend fun loadTask(index: Int, name: String) {
        // 返回是否成功
        val success = requestAd(index, name)
        logLongInfo(TAG, "requestAdFinish($name) -> index: $index, isSuccess: $success")

        if (success) {
            // Cleared on any success, which stops other failing tasks from starting fallbacks.
            isLoadingFlag.set(false)

            // Same array, not a copy.
            val loadingFlagsCopy = loadingFlags

            val adUnit = adPlacement.adRequests.getOrNull(index)
            val key = adUnit?.unitid ?: ""

            // This index's own slot was released by its callback, so a remaining smaller key means
            // a higher-priority request is still loading. Example: index 2 fills while 0 is
            // pending, so finishing waits; if 0 then fills, it finds no smaller key, cancels the
            // wait and finishes at once.
            if (loadingFlagsCopy.size() != 0 && index >= loadingFlagsCopy.keyAt(0)) {
                if (timeoutJob == null) {
                    timeoutJob = GlobalScope.launch(Dispatchers.Main) {
                        // When waitTime milliseconds pass, the load is reported as a success with
                        // this lower-priority unit id.
                        delay(adPlacement.waitTime)

                        loadFinish(this@AdLoaderParallel, 0, adUnitId = key)
                        timeoutJob = null
                    }
                }
                return
            }

            timeoutJob?.cancel()
            timeoutJob = null
            loadFinish(this, adUnitId = key)
        } else {
            if (isLoadingFlag.get()) {
                // getAndIncrement gives each failing task a distinct index.
                val newIndex = nextTaskIndex.getAndIncrement()
                if (newIndex < adPlacement.adRequests.size && newIndex < (requestParams?.maxRequests ?: 999)) {
                    loadTask(newIndex, name)
                } else {
                    // Only a task that finds no request in flight reports no fill; otherwise the
                    // remaining requests decide the finish.
                    if (loadingFlags.size() == 0) {
                        isLoadingFlag.set(false)
                        loadFinish(this, 3, "no ad filled")
                    }
                }
            }
        }
    }

    /**
     * True when the index already has a cached ad or the adapter fills. False on a missing request
     * or unit id (code 6), no fill, or timeout (code 17).
     */
    private suspend fun requestAd(index: Int, name: String): Boolean {
        logLongInfo(TAG, "requestAd($name) -> index: $index")

        // cache优先级
        if (adCache.get(index) != null) {
            // A cached ad at this index is reused without a new adapter call.
            logLongInfo(TAG, "requestAd -> had cache")
            return true
        }

        val adRequest = adPlacement.adRequests.getOrNull(index)
        if (adRequest == null) {
            logLongInfo(TAG, "requestAd -> request error")
            AdReporter.reportLoadError(adPlacement, "", 6, "adRequest or adUnitId is null", configVersion, requestId, startTime)
            return false
        }

        val key = adRequest.unitid
        if (key.isNullOrEmpty()) {
            logLongInfo(TAG, "requestAd -> request error")
            AdReporter.reportLoadError(adPlacement, "", 6, "adRequest or adUnitId is null", configVersion, requestId, startTime)
            return false
        }

        // Used as milliseconds; zero or less falls back to 60 * 1,000,000 = 60,000,000 ms.
        val time = MediatorSettings.requestTimeout.let {
            if (it <= 0L) {
                60 * 1000000L
            } else {
                it
            }
        }

        // On timeout the suspended request is cancelled and null returned; a later adapter
        // callback can still put its ad in adCache.
        val success = withTimeoutOrNull(time) {
            requestResult(index, adRequest)
        }
        
        if (success != null) {
            return success
        }

        logLongInfo(
            TAG,
            "onLoadError -> index: $index, id: ${adPlacement.id}" +
                    ", type: ${adRequest.type}_${adPlacement.format}, adId: ${adRequest.unitid}"
        )

        // 统计
        AdReporter.reportRequestError(adPlacement, adRequest.unitid, 17, "time out", configVersion, requestId, System.currentTimeMillis() - MediatorSettings.requestTimeout, adRequest)

        // 释放占位
        loadingFlags.delete(index)
        return false
    }

    /**
     * Bridges the adapter callback to a suspending Boolean: the slot is reserved before loading,
     * and the callback releases it, caches a filled ad with the current elapsedRealtime and
     * resumes with whether an ad arrived.
     */
    private suspend fun requestResult(index: Int, adRequest: AdRequest): Boolean {
        return suspendCancellableCoroutine { cont ->
            // 占位
            loadingFlags.put(index, true)

            val cb: (adData: BaseAd2?) -> Unit = {
                loadingFlags.delete(index)
                if (it != null) {
                    adCache.put(index, Pair(it, SystemClock.elapsedRealtime()))
                }
                try {
                    // Guarded because resuming a continuation a second time throws; such an
                    // exception is only printed.
                    cont.resume(it != null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // adapter
            val adapter = adAdapterFactory.create(adRequest.type, adPlacement.format)

            // With no adapter for this type and format the callback runs at once, so the request
            // fails immediately with code 7.
            if (adapter == null) {
                AdReporter.reportRequestError(adPlacement, adRequest.unitid, 7, "adAdapter is null or format is wrong", configVersion, requestId, System.currentTimeMillis(), adRequest)
                cb(null)
            } else {
                // params
                val adSlotConfig = AdSlotConfig()
                // The unit id goes into adNetworkName, the extras into adSize and the load's
                // requestId into requestToken.
                adSlotConfig.adNetworkName = adRequest.unitid
                adSlotConfig.placementKey = adRequest.placementKey
                adSlotConfig.adSize = requestParams
                adSlotConfig.requestToken = requestId

                // Per-request start time for LoadCallback, separate from the load-wide startTime
                // field.
                val startTime = System.currentTimeMillis()

                // 统计
                AdReporter.reportRequest(adPlacement, configVersion, requestId, adRequest.unitid, adRequest)

                logLongInfo(
                    TAG,
                    "actRequestAd -> index: $index, id: ${adPlacement.id}" +
                            ", type: ${adRequest.type}_${adPlacement.format}, adId: ${adRequest.unitid}"
                )
                // load

                adapter.load(
                    AppContext.getAppContext(),
                    adSlotConfig,
                    LoadCallback(
                        this,
                        index,
                        adRequest,
                        adSlotConfig,
                        startTime,
                        cb
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Reports the end of a load once: code 0 calls onLoadSuccess and the success report, any
         * other code onLoadError and the error report with msg. Codes passed here are 0, 3 for no
         * fill and 5 for a missing format. Then any deferred placement reset is applied and
         * cleared.
         */
        private fun loadFinish(loader: AdLoaderParallel, code: Int = 0, msg: String? = null, adUnitId: String = "") {
            if (!loader.isFinished) {
                loader.isFinished = true

                val t = loader.TAG
                val p = loader.adPlacement
                if (code == 0) {
                    logLongInfo(t, "loadFinish -> onLoadSuccess")
                    // onLoadSuccess
                    loader.loadListener?.onLoadSuccess()

                    // 统计
                    AdReporter.reportLoadSuccess(p, adUnitId, loader.configVersion, loader.requestId, loader.startTime, null, null)
                } else {
                    logLongInfo(t, "loadFinish -> onLoadError, code: $code, msg: $msg")
                    // onLoadError
                    loader.loadListener?.onLoadError()

                    // 统计
                    AdReporter.reportLoadError(p, adUnitId, code, msg, loader.configVersion, loader.requestId, loader.startTime)
                }
                loader.pendingReset?.run()
                loader.pendingReset = null
            }
        }
    }
}
