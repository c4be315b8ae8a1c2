/*
 * Central entry point for ads. It starts the ad SDK once consent allows, and before the SDK
 * reports ready it queues preloads in pendingPreloads. When initFinishAction runs, it sets
 * mediationReady and sends the queued preloads out. Ad lookups try the placement routers cacheA,
 * cacheB and cacheC before the mediation manager's own loaders and its background cache, and
 * cacheC is used only after mediationReady is set. Load results reach every listener in the shared
 * copy-on-write listeners list, newest first. insertAds places ad slots into feed lists according
 * to FeedAdConfig.
 */
package ads2

import android.app.Activity
import ads2.AdPlacementTypes
import activation.AttributionStore
import app.adcache.AdCacheB
import app.adcache.AdCacheC
import app.adcache.AdCacheCleaner
import app.adcache.AdPlacementRouter
import app.ads.control.AdBlockConfig
import app.ads.control.AdReportConfig
import app.ads.control.AdTimeoutConfig
import app.ads.control.AppOpenAdConfig
import app.ads.control.FeedAdConfig
import app.ads.control.FeedPreloadConfig
import app.ads.control.PlacementConfig
import app.ads.isPassReason
import app.ads4.BaseAd2 as AdObject
import app.ads4.InterstitialAd2 as FullScreenAd
import ads.model.AdLoaderFactory
import ads.model.AdSdkConfig
import app.callback.ConsentRevenueHandler
import app.compose.ifNullOrEmpty
import app.compose.logInfoIfEnabled
import app.config5.AppInfo
import consent.ConsentManager
import app.remoteconfig.RcManager
import app.compose.ServiceLocator
import app.transfer.RcListener
import app.util.ActivityTracker
import app.util.AppScopes
import app.util.NetworkMonitor
import app.util.SettingsStore
import threading.ThreadUtils
import ad.interstitial.AdPlacementManager
import com.raldanor.ad.AdFailReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.resume

/**
 * 广告管理统一入口。
 *
 * 该类负责：
 * - 初始化广告 SDK
 * - 处理广告加载/展示调度（含缓存回落）
 * - 将广告事件分发给已注册的监听器
 */
object AdManager  : RcListener {

    /** 中介转发与加载管理器。 */
    val mediationManager = lazy { AdCache() }
    /** 广告位配置与持久化管理。 */
    private val placementRepository = lazy { AdPlacementManager() }
    /** 按业务位配置缓存/回落关系的组件。 */
    private val cacheA = lazy { AdPlacementRouter() }
    /** 展示成功回落缓存组件。 */
    private val cacheB = lazy { AdCacheB() }
    /** 多链路广告位缓存组件。 */
    private val cacheC = lazy { AdCacheC() }

    /**
     * Each getter forces its lazy delegate on first call, so the component is built only when
     * first used. Later calls return the same instance.
     */
    fun getCacheA(): AdPlacementRouter = cacheA.value
    fun getCacheB(): AdCacheB = cacheB.value
    fun getCacheC(): AdCacheC = cacheC.value
    fun getPlacementRepository(): AdPlacementManager = placementRepository.value
    fun getMediationManager(): AdCache = mediationManager.value

    /**
     * 展示全屏广告（调用方只传广告位ID）。
     */
    fun showFullScreenAd(placementId: String) {
        // If no activity is in front, the coroutine ends quietly: nothing is shown and no result
        // is reported.
        AppScopes.getScope().launch {
            showAdAsync(ActivityTracker.currentActivity ?: return@launch, placementId)
        }
    }

    /**
     * 在 IO 调度器上异步展示广告。
     * 调用方可传入 listener 回调以获取展示是否成功。
     */
    suspend fun showAdAsync(
        activity: Activity,
        placementId: String,
        adPlacement: LaunchType = LaunchType.Warm,
        listener: ((Boolean) -> Unit)? = null
    ): AdFailReason = withContext(Dispatchers.IO) {
        // A null listener becomes a no-op lambda, so FullScreenAdShower always gets a callback.
        // The returned AdFailReason is whatever show() produces, and callers test it with
        // isPassReason.
        FullScreenAdShower(activity, placementId, adPlacement, listener ?: {}).show()
    }

    /**
     * 注册事件监听器；同一监听器会被前置，避免重复。
     */
    fun addListener(listener: AdEventLogger?) {
        // A null listener is ignored rather than stored.
        if (listener == null) return
        // The listener is removed and then re-inserted at index 0. Registering it again therefore
        // moves it to the front instead of adding a second copy, and the list holds each listener
        // at most once.
        if (listeners.contains(listener)) {
            removeListener(listener)
        }
        listeners.add(0, listener)
    }

    /**
     * 广告位是否已准备好（可直接展示）。
     */
    fun isAdReady(placementId: String): Boolean {
        // The placement repository decides readiness, with null as its second argument. Any reason
        // that passes isPassReason counts as ready.
        return getPlacementRepository().checkFailReason(placementId, null).isPassReason()
    }

    /**
     * 广告加载结果回调入口。
     */
    fun notifyAdLoad(placementId: String, origin: String?, success: Boolean) {
        adLog("[load ad] result: $placementId original : $origin $success")
        // listeners is a CopyOnWriteArrayList, so this loop walks a snapshot. A listener removed
        // during the loop still gets this result, and one added during it does not.
        for (listener in listeners) {
            listener.logEventFlagged(placementId, origin, success)
        }
    }

    /**
     * 获取并返回可用的广告对象（依次尝试本广告位、cacheA、cacheB、cacheC 与后台缓存）。
     *
     * @param placementId 广告位 id
     * @param preload 是否触发后台预加载
     * @param useCache 是否使用多路广告缓存与后台缓存
     * @param originPlacement 用于 show-stat 的 origin 字符串（为空时使用 placementId）
     * @param checkReady 是否只接受首次请求得到的广告
     * @param skipAppOpen 为 true 时先直接尝试本广告位，之后的默认路径不再重复尝试
     * @return 广告对象或 null
     */
    fun getAd(
        placementId: String,
        preload: Boolean = true,
        useCache: Boolean = true,
        originPlacement: String? = null,
        checkReady: Boolean = false,
        skipAppOpen: Boolean = false
    ): AdObject? {
        val mAM = getMediationManager()
        var ad: AdObject? = null

        // With skipAppOpen the placement's own ad is tried first. A preload is scheduled for it
        // whether or not that try hits, so the slot refills after this show.
        if (skipAppOpen) {
            val selfAd = mAM.getAd(placementId, checkReady)
            if (preload) preloadAd(placementId)
            if (selfAd != null) {
                selfAd.setOption("origin_placement", ifNullOrEmpty(originPlacement) { placementId })
                return selfAd
            }
        }

        // originValue comes from ifNullOrEmpty with placementId as the fallback. Every ad returned
        // below is tagged with it under origin_placement.
        val originValue = ifNullOrEmpty(originPlacement) { placementId }

        // 针对 cacheA、cacheB、cacheC：单独缓存获取流程（命中后直接返回）
        if (AdPlacementTypes.isInterstitial(placementId)) {
            val cacheA = getCacheA()
            val pid2 = cacheA.getPlacement(placementId, checkReady)
            if (!pid2.isNullOrEmpty()) {
                val fallbackAd = mAM.getAd(pid2, checkReady)
                if (fallbackAd != null) {
                    preloadAd(pid2)
                    AdCacheCleaner.instance.clear(getCacheA(), placementId)
                    adLog("[show ad] use cache $placementId - $pid2")
                    fallbackAd.setOption("origin_placement", originValue)
                    return fallbackAd
                }
            }
        }

        // Same routing as cacheA, but only for banner-250 placements and through cacheB.
        if (AdPlacementTypes.isBanner250(placementId)) {
            val cacheB = getCacheB()
            val pid2 = cacheB.getPlacement(placementId, checkReady)
            if (!pid2.isNullOrEmpty()) {
                val fallbackAd = mAM.getAd(pid2, checkReady)
                if (fallbackAd != null) {
                    preloadAd(pid2)
                    AdCacheCleaner.instance.clear(getCacheB(), placementId)
                    adLog("[show ad] use cache $placementId - $pid2")
                    fallbackAd.setOption("origin_placement", originValue)
                    return fallbackAd
                }
            }
        }

        // cacheC is consulted only when useCache is set and mediation has finished initializing.
        // Its candidates are checked with hasAdAvailable(preload = false), so only each
        // candidate's own loader counts. Unlike cacheA and cacheB, a hit does not preload the
        // substitute. The cacheC entry is cleared only when preload is true.
        if (useCache && mediationReady) {
            val cacheC = getCacheC()
            val pId2 = cacheC.getPlacements(placementId).firstOrNull { it.isNotEmpty() && hasAdAvailable(it, false, checkReady) }
            if (pId2 != null && pId2.isNotEmpty()) {
                val fallbackAd = mAM.getAd(pId2, checkReady)
                if (fallbackAd != null) {
                    if (preload) AdCacheCleaner.instance.clear(getCacheC(), placementId)
                    adLog("[show ad] use cache $placementId - $pId2")
                    fallbackAd.setOption("origin_placement", originValue)
                    return fallbackAd
                }
            } else {
                // If no candidate is ready, the stale cacheC entry is still cleared when preload
                // is true. If a candidate looked ready but getAd returned null, nothing is cleared
                // and the search continues.
                if (preload) AdCacheCleaner.instance.clear(getCacheC(), placementId)
            }
        }

        // 默认路径：尚未直接尝试过本广告位时，先尝试直接缓存命中
        if (!skipAppOpen) {
            // This step is skipped when skipAppOpen already tried this placement, so the same
            // loader is never asked twice in one call.
            ad = mAM.getAd(placementId, checkReady)
            if (preload) preloadAd(placementId)
        }

        // 若仍未命中，回退到后台缓存（cached）并记录日志
        if (ad == null && useCache) {
            // Any exception from getCached is swallowed and treated as a miss. A hit is a pair
            // whose first value is logged as the source placement and whose second value is the
            // ad.
            val cached = runCatching { mAM.getCached(placementId, checkReady) }.getOrNull()
            if (cached != null) adLog("[show ad] use cache $placementId - ${cached.first}")
            ad = cached?.second
            ad?.setOption("origin_placement", originValue)
            return ad
        }

        // Reached when useCache is false or the direct lookup hit; a null ad is returned as null.
        ad?.setOption("origin_placement", originValue)
        return ad
    }

    /**
     * 广告位可用性判定（含缓存匹配）。
     *
     * 检查顺序：
     * 1) cacheA（仅 preload）
     * 2) cacheB（仅 preload）
     * 3) cacheC 候选位（仅 preload）
     * 4) 本广告位的 loader
     * 5) 广告位 key 匹配的其它 loader（仅 preload）
     */
    fun hasAdAvailable(placementId: String, preload: Boolean = true, checkReady: Boolean = false): Boolean {
        // preload decides whether the caches and key-matched loaders count, not whether anything
        // is loaded. The recursion from cacheC passes preload = false, so it stops after one
        // level.
        if (preload) {
            if (AdPlacementTypes.isInterstitial(placementId)) {
                val aCache = getCacheA()
                if (aCache.hasPlacement(placementId, checkReady)) {
                    return true
                }
            }
            if (AdPlacementTypes.isBanner250(placementId)) {
                val bCache = getCacheB()
                if (bCache.hasPlacement(placementId, checkReady)) {
                    return true
                }
            }
            val first = getCacheC().getPlacements(placementId).firstOrNull { it.isNotEmpty() && hasAdAvailable(it, preload = false, checkReady = checkReady) }
            if (!first.isNullOrEmpty()) return true
        }

        val mAM = getMediationManager()
        // getOrCreateLoader may return null, and that counts as not ready.
        val loader = mAM.getOrCreateLoader(placementId)
        val loaderReady = if (loader != null) {
            runCatching {
                // With checkReady, only an ad whose request_index extra is "0" counts. Otherwise
                // the loader's isReady decides. An exception in either check counts as not ready.
                if (checkReady) isFirstRequest(loader.getLoadedAd()) else loader.isReady()
            }.getOrDefault(false)
        } else {
            false
        }
        if (loaderReady) return true

        if (preload) {
            // Every loader whose key AdPlacementTypes.matches this placement is tried, and the
            // first ready one ends the search. Null loaders are skipped as not ready.
            for ((key, value) in mAM.loaders) {
                if (!AdPlacementTypes.matches(key, placementId)) continue
                val valueReady = if (value != null) {
                    runCatching {
                        if (checkReady) isFirstRequest(value.getLoadedAd()) else value.isReady()
                    }.getOrDefault(false)
                } else {
                    false
                }
                if (valueReady) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns a new list with ad items mixed in; the input list is left unchanged. Below, F stands
     * for pageGridSize × firstRow, the number of grid cells before the first ad.
     */
    fun insertAds(placementId: String, list: List<AdItem>, pageGridSize: Int = 1, curAdList: List<AdItem> = emptyList(), refresh: Boolean = false, createAdItem:(position:Int) -> AdItem ): List<AdItem> {
        // Empty input, or an empty placement id, returns the same list instance.
        if (placementId.isEmpty() || list.isEmpty()) {
            return list
        }
        val config = FeedAdConfig(placementId)
        // If ads are disabled, firstRow is negative, or the list is shorter than F, no ad is
        // inserted. For example, pageGridSize 2 and firstRow 3 need at least 6 items.
        if (config.isAdDisabled() || config.getFirstRow() < 0 || list.size < pageGridSize * config.getFirstRow()) {
            return list
        }
        val dest: MutableList<AdItem> = ArrayList()
        // With exactly F items, the single ad goes at index F, which is the end of the list. For
        // example, 6 items give an ad at index 6.
        if (list.size == pageGridSize * config.getFirstRow()) {
            dest.addAll(list)
            dest.add(pageGridSize * config.getFirstRow(), createAdItem(pageGridSize * config.getFirstRow()))
        } else {
            val interval = config.interval
            // A non-positive interval means only the first ad is inserted, at index F.
            if (interval.value.toInt() <= 0) {
                dest.addAll(list)
                dest.add(pageGridSize * config.getFirstRow(), createAdItem(pageGridSize * config.getFirstRow()))
            } else {
                // afterSpace counts grid cells placed since the last ad. adIndex selects the ad at
                // the same ordinal in curAdList, so existing ad objects carry over to the new
                // list.
                var afterSpace = 0
                var adIndex = 0
                list.forEachIndexed { index, item ->
                    if (index < pageGridSize * config.getFirstRow() ) {
                        dest.add(item)
                    } else if (index == pageGridSize * config.getFirstRow()) {
                        // The first ad goes in front of the item at index F. The value passed to
                        // createAdItem equals the ad's position in dest.
                        val ad = createAdItem(index)
                        // A previous ad at this ordinal hands over its adObj and closeAd.
                        // refreshAd is ORed with refresh, so either side can force a refresh.
                        curAdList.getOrNull(adIndex)?.let { origin ->
                            ad.adObj = origin.adObj
                            ad.closeAd = origin.closeAd
                            ad.refreshAd = origin.refreshAd or refresh
                        }
                        dest.add(ad)
                        dest.add(item)
                        // afterSpace is set to 1 because the item just added after the ad already
                        // fills one cell.
                        afterSpace = 1
                        adIndex++
                    } else {
                        // A fullSpan item fills a whole row, so it adds pageGridSize cells instead
                        // of 1.
                        afterSpace += if (item.fullSpan) pageGridSize else 1
                        // Trace with pageGridSize 1, firstRow 2, interval 3: the first ad sits
                        // before item 2. afterSpace reaches 4 at item 5, so the next ad sits
                        // before item 5, leaving three items between ads.
                        if (afterSpace > interval.value.toInt() * pageGridSize) {
                            val ad = createAdItem(dest.size)
                            curAdList.getOrNull(adIndex)?.let { origin ->
                                ad.adObj = origin.adObj
                                ad.closeAd = origin.closeAd
                                ad.refreshAd = origin.refreshAd or refresh
                            }
                            dest.add(ad)
                            adIndex++
                            afterSpace = 1
                        }
                        dest.add(item)
                    }
                }
            }
        }
        return dest
    }

    /**
     * 判断类名是否属于“外部流量环境可容忍”的白名单Activity。
     */
    fun isExternalActivity(className: String?): Boolean {
        // A null class name is never treated as external.
        if (className == null) {
            return false
        }
        // Class names under this package prefix count as internal unless they contain
        // ScreenLockActivity. Every other name counts as external.
        if (className.startsWith("com.raldanor") && !className.contains("ScreenLockActivity")) {
            return false
        }
        return true
    }

    /**
     * 判断广告是否首次请求（requestIndex == "0"）。
     */
    fun isFirstRequest(ad: AdObject?): Boolean {
        // A missing ad, missing extras or missing key defaults to "-1". Only the exact string "0"
        // passes, so "1" or "00" fail.
        val requestIndex = ad?.getExtras()?.get("request_index") ?: "-1"
        return requestIndex == "0"
    }

    /**
     * 在 IO 调度器上启动预加载协程。
     */
    fun launchPreload(flags: Int, placementId: String, originPlacement: String?, preload: Boolean) {
        // Fire-and-forget on the app scope. No Job is returned, so a scheduled load cannot be
        // cancelled here.
        AppScopes.getScope().launch(Dispatchers.IO) {
            loadAd(placementId, originPlacement, preload, flags)
        }
    }

    /**
     * 统一预加载入口：preloadAd(placementId, originPlacement, preload, flags)
     *
     * @param placementId 广告位 id
     * @param originPlacement 可选 origin 原始 placement
     * @param preload 传给加载协程的开关
     * @param flags 传给加载协程的标记
     */
    fun preloadAd(placementId: String, originPlacement: String? = null, preload: Boolean = true, flags: Int = 999) {
        // The defaults are passed through unchanged, so every preloadAd call ends in
        // launchPreload.
        launchPreload(flags, placementId, originPlacement, preload)
    }

    /** Premium users get no ads (the placements refuse them), so they download without the reward ad. */
    fun canDownloadWithoutAd(): Boolean = billing.BillingManager.isPremium()

    /** Starts loading the placement's ad ahead of its show (the pages' exit ads). */
    fun loadAd(placementId: String) = preloadAd(placementId)

    /**
     * Requests the placement's rewarded ad in the background and waits for it at most timeoutMs, as
     * [showRewardWithWait] does before its show; the reward dialog opened beside it shows the ad.
     */
    fun showRewardWithTimeout(placementId: String, timeoutMs: Long = 10_000L) {
        // Only waits for the load, bounded by timeoutMs. The result of withTimeoutOrNull is
        // discarded, and no ad is shown here.
        AppScopes.getScope().launch {
            withTimeoutOrNull(timeoutMs) { RewardTimeoutLoader(placementId).load() }
        }
    }

    /** Runs block once when an ad of placementId closes; the listener lives in scope and goes after that close. */
    fun listenAdClose(scope: kotlinx.coroutines.CoroutineScope, placementId: String, block: () -> Unit) {
        // The close callback cancels this coroutine's own Job before running block, tying the
        // coroutine's end to the first close.
        scope.launch {
            val job = coroutineContext[kotlinx.coroutines.Job]
            ScopeListenerRegistrar(placementId, null, {
                job?.cancel()
                block()
            }, null).register()
        }
    }

    /** This object, for callers that reach it as AdManager.instance. */
    @JvmField
    val instance: AdManager = this

    /** [insertAds] with no ads carried over and no refresh. */
    @Suppress("UNCHECKED_CAST")
    fun <T : AdItem> insertAdsWithDefaults(placementId: String, list: List<T>, pageGridSize: Int, createAdItem: (position: Int) -> T): List<T> =
        insertAds(placementId, list, pageGridSize, createAdItem = createAdItem) as List<T>

    /** Logs an ad action under the ad_action tag, as adLog does. */
    fun logAdAction(msg: String) = adLog(msg)

    /** The registered event listeners, newest first. */
    val adActionListeners: List<AdEventLogger>
        get() = listeners

    /** The ad loaders that the mediation manager keeps, by placement. */
    val mediationCache: MutableMap<String, ads.model.AdLoader>
        get() = getMediationManager().loaders

    /**
     * 输出广告相关操作的调试日志。
     *
     * @param msg 日志内容。
     */
    fun adLog(msg: String) {
       // Every adLog message goes out under the ad_action tag, subject to logInfoIfEnabled.
       logInfoIfEnabled(msg, "ad_action")
    }

    /**
     * 移除监听器。
     */
    fun removeListener(listener: AdEventLogger?) {
        // Null is ignored; removing a listener that is not registered changes nothing.
        if (listener == null) return
        listeners.remove(listener)
    }

    /**
     * Matches are collected first and then removed. A null key removes every listener whose key()
     * returns null, including the temporary helper in showRewardWithWait. Exceptions thrown by
     * key() are swallowed.
     */
    fun removeListenersByKey(key: String?) {
        runCatching {
            listeners.removeAll(listeners.filter { it.key() == key }.toSet())
        }
    }

    /**
     * 删除尚未发出的预加载任务。
     *
     * @param placementIds 广告位 id 列表。
     */
    fun removePendingPreloads(placementIds: List<String?>) {
        // Only affects tasks still queued: once initFinishAction has run, the queue has been
        // flushed and cleared. A null entry in placementIds matches nothing, because queued ids
        // are non-null.
        runCatching {
            pendingPreloads.removeAll(pendingPreloads.filter { it.first in placementIds }.toSet())
        }
    }

    /**
     * 查询广告位是否在配置中开启；无法判定时视为开启。
     */
    fun isPlacementEnabled(placementId: String): Boolean {
        // A null loader, a null isEnabled result, or an exception all fall back to true.
        val result = runCatching { getMediationManager().getOrCreateLoader(placementId)?.isEnabled() }.getOrNull()
        return result ?: true
    }

    /**
     * 展示激励广告；广告未就绪时最多等待 timeoutMs（默认 10s）再展示。展示结果通过 listener 回调：
     * - Suc：展示成功
     * - Fail：展示失败
     * - NoAd：无可用广告（等待后仍展示失败时以插屏广告兜底，兜底也不可用）
     */
    suspend fun showRewardWithWait(activity: Activity, placementId: String, timeoutMs: Long = 10_000L, listener: (ShowResult) -> Unit) {
        // With an ad already available, it is shown directly. Any non-pass reason reports NoAd,
        // and this path has no interstitial fallback.
        if (hasAdAvailable(placementId)) {
            val rewardFail = showAdAsync(activity, placementId, listener = { listener(if (it) ShowResult.Suc else ShowResult.Fail) })
            if (!rewardFail.isPassReason()) {
                listener(ShowResult.NoAd)
            }
            return
        }
        // A timeout returns null and is not an error, so the show below is attempted either way.
        withTimeoutOrNull(timeoutMs) {
            RewardTimeoutLoader(placementId).load()
        }
        val rewardFail = showAdAsync(activity, placementId, listener = { listener(if (it) ShowResult.Suc else ShowResult.Fail) })
        // A pass reason means the listener passed to showAdAsync reports the outcome.
        if (rewardFail.isPassReason()) {
            return
        }
        // 激励广告展示失败：在配置允许时改用插屏广告兜底
        val interstitialId = "music_in_interstitial"
        // The interstitial fallback is used only while the app_interstitial config leaves ads
        // enabled.
        val fallbackAd = if (!PlacementConfig("app_interstitial").isAdDisabled()) {
            // The fallback ad is tagged with the reward placement as its origin, and the normal
            // cache search applies.
            getAd(interstitialId, originPlacement = placementId)
        } else {
            null
        }
        // A null result, or any ad that is not a FullScreenAd, ends with NoAd.
        if (fallbackAd !is FullScreenAd) {
            listener(ShowResult.NoAd)
        } else {
            // 等待该广告位的事件回调后再继续
            val closed = suspendCancellableCoroutine<Boolean> { cont ->
                val helper = object : AdEventLogger {
                    // Waits for any logged event whose name equals the reward placementId, not the
                    // interstitial id.
                    override fun logEvent(type: String?, name: String?) {
                        if (name == placementId) {
                            // The helper removes itself before resuming, so a later matching event
                            // cannot resume the continuation a second time.
                            removeListener(this)
                            cont.resume(true)
                        }
                    }

                    override fun logEventFlagged(placeId: String, origin: String?, success: Boolean) {}

                    override fun setProperty(type: String?, name: String?) {}

                    override fun key(): String? { return null }
                }

                // If the waiting coroutine is cancelled, the helper is unregistered so it does not
                // stay in listeners.
                cont.invokeOnCancellation {
                    removeListener(helper)
                }

                // The helper is registered before showAd, so an event raised during the show is
                // not missed.
                addListener(helper)
                fallbackAd.showAd(activity)
            }
            listener(if (closed) ShowResult.Suc else ShowResult.Fail)
        }
    }

    override fun onFetchFinished(allowAdChanges: Boolean) {
            if (allowAdChanges) {
                // Preloads are posted through ThreadUtils and run with lowRamEnabled false, so
                // app_open_ad and music_feed_native are not requested here.
                ThreadUtils.post { preloadAds(false) }
            }
    }

    /**
     * Gives the AdMob interstitials the activity to show on when they are shown without one: the
     * one in front.
     */
    class InterstitialListenerImpl : app.activity.ActivityProvider {
        /**
         * Returns null when no activity is tracked.
         */
        override fun getActivity(): Activity? = ActivityTracker.currentActivity
    }

    /** Starts the ad SDKs once the consent form allows ads (ConsentRevenueHandler). */
    fun initializeAds() = performInit()

    suspend fun init(activity: Activity) {
                try {
                    // initStarted is set by performInit, so once init has run, later calls do
                    // nothing.
                    if (initStarted) return

                    // With consent already given, the SDK starts immediately; the consent request
                    // below still runs if the network is up.
                    if (ConsentManager.canRequestAds()) {
                        performInit()
                    }

                    // If network is available now, request consent info and return.
                    if (NetworkMonitor.isNetworkAvailable()) {
                        // With the network up, consent info is requested and init returns without
                        // waiting.
                        ConsentManager.requestConsentInfo(activity, ConsentRevenueHandler(14))
                        return
                    }

                    // Already waiting for the network or already initialized.
                    if (initInProgress || initStarted) {
                        return
                    }

                    // Network not available: wait for it once and re-run init when it comes back.
                    initInProgress = true

                    ConsentManager.logConsent("Network Unavailable", false)
                    // collect keeps suspending and only leaves through cancellation. Each true
                    // emission runs init again, and once initStarted is set those runs return at
                    // once.
                    NetworkMonitor.scope.collect { available ->
                        if (available) {
                            init(activity)
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation clears initInProgress so a later init can subscribe again. The
                    // exception is not rethrown.
                    initInProgress = false
                }
            }

            fun performInit() {
        // initStarted is set before any work, so re-entry returns at once, even if a step below
        // fails.
        if (initStarted) return
        ConsentManager.logConsent("Ad sdk performInit.", false)
        initStarted = true

        val blockConfig = AppOpenAdConfig()
        val adConfig = AdBlockConfig()
        // Low-RAM devices skip the queued cold-open preloads entirely.
        if (!AdBlockConfig.isLowRamDevice()) {
            if (OpenAdHelper.checkColdStartLimit(blockConfig).isPassReason()) {
                // Days since install are the elapsed milliseconds divided by 86 400 000. For
                // example, 2.5 days is at most 3, so the install counts as recent and its preload
                // flag becomes false.
                val recentInstall = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / 86_400_000.0 <= 3.0
                pendingPreloads.add(Triple("app_cold_open_ad", "", !recentInstall))
                if (OpenAdHelper.isAdEnabled(blockConfig)) {
                    val second = OpenAdHelper.resolveInterstitial(blockConfig)
                    val secondId = second.first
                    // The resolved interstitial preloads only when its pair's second value is
                    // false and the install is not recent.
                    val secondEnabled = !second.second && !recentInstall
                    pendingPreloads.add(Triple(secondId, "", secondEnabled))
                }
            }
        }
        // 设置 initFinishAction：当底层 SDK init 完成后由具体实现回调
        initFinishAction = {
            adLog("admob init finish")
            if (!mediationReady) {
                mediationReady = true
                // 将之前等待的预加载任务发出
                for (pend in pendingPreloads) {
                    preloadAd(pend.first, pend.second, pend.third)
                }
                pendingPreloads.clear()
            }
        }

        adLog("ad init start")

        // Here mAM is the AdLoaderFactory from ServiceLocator, not the mediation manager returned
        // by getMediationManager.
        val mAM = ServiceLocator.get(AdLoaderFactory::class.java)
        val config = AdTimeoutConfig()
        // Any exception while building the config or in initAd is swallowed. Since initStarted is
        // already true, performInit does not run again.
        runCatching {
            val debugMode = SettingsStore.isDebugMode
            val sidBucket = AttributionStore.sidBucket
            // checkValidTimeMin is in minutes; for example, 5 gives a refreshInterval of 300
            // seconds.
            val refreshSeconds = config.checkValidTimeMin * 60
            val loadTimeout = config.loadTimeoutTime
            // Reporting needs both a non-zero sidBucket and AdReportConfig approval.
            val reportEnabled = sidBucket != 0 && AdReportConfig().shouldReport()
            // A non-empty apiBase gets the path appended with no slash added, so the base must end
            // with its own slash. Otherwise debugApi picks the test or production server.
            val serverUrl = SettingsStore.apiBase().takeIf { it.isNotEmpty() }?.plus("vapi/adserver/mediation/get") ?: if (SettingsStore.debugApi) "http://api.test.example/api/adserver/mediation/get/" else (if (SettingsStore.debugApi) "http://test-api.example:8001" else "https://api.example") + "/vapi/adserver/mediation/get"
            val switchEnabled = config.checkIsReady
            val sdkConfig = AdSdkConfig()
            sdkConfig.debug = debugMode
            sdkConfig.serverUrl = serverUrl
            sdkConfig.listener = AdSdkListener
            sdkConfig.reportEnabled = reportEnabled
            sdkConfig.refreshInterval = refreshSeconds
            sdkConfig.loadTimeout = loadTimeout
            sdkConfig.switchEnabled = switchEnabled
            // The networks' loader factories, which their setup (InitRunnable, in app/bootstrap) fills in.
            sdkConfig.adapter = AdNetworks
            mAM.initAd(sdkConfig)
            adLog("report random: ${AdReportConfig().randomSwitch}")
        }

        adLog("check ad isReady ${config.checkIsReady}")

        // 注册为远程配置监听器（避免重复注册）
        val realConfig = RcManager.realConfig
        // prepare runs before the listener list is read.
        realConfig.prepare()
        val configListeners = realConfig.listeners
        // The contains check keeps this object registered only once as a remote-config listener.
        if (!configListeners.contains(this)) {
            configListeners.add(this)
        }
    }
    /**
     * 预加载广告
     */
    fun preloadAds(lowRamEnabled: Boolean) {
        // lowRamEnabled adds app_open_ad and music_feed_native. A low-RAM device skips the banners
        // and the exit interstitial. music_in_interstitial is requested in every case.
        val ramBlock = AdBlockConfig.isLowRamDevice()
        if (lowRamEnabled) {
            preloadAd("app_open_ad")
            preloadAd("music_feed_native")
        }
        if (!ramBlock) {
            preloadAd("home_bottom_banner")
            preloadAd("music_exit_interstitial")
            preloadAd("play_detail_banner")
        }
        preloadAd("music_in_interstitial")

        // Runs right after the requests are scheduled, not after they finish.
        AdCacheCleaner.instance.clear(getCacheA(), "")
        AdCacheCleaner.instance.clear(getCacheB(), "")

        // Each call schedules its own delayed second round on the app scope. Nothing cancels it,
        // so repeated calls each add one round.
        val delay = 60000L
        AppScopes.getScope().launch {
            kotlinx.coroutines.delay(delay)
            if (!FeedPreloadConfig().isAdDisabled()) {
                preloadAd("music_feed_native")
                preloadAd("play_detail_banner")
            }
        }

    }

        /**
         * Newest listeners are first, because addListener inserts at index 0.
         */
        private val listeners = CopyOnWriteArrayList<AdEventLogger>()

    /**
     * Set true by performInit and never reset in this object.
     */
    var initStarted = false

    // 网络不可用时正在等待网络恢复，避免重复订阅
    private var initInProgress = false

    // admob 初始化是否完成
    private var mediationReady = false

    /**
     * Assigned by performInit. Calling it marks mediation ready and sends out, then clears, every
     * queued preload.
     */
    var initFinishAction: (() -> Unit)? = null

    // Triple(placementId, originPlacement, preload)：SDK 初始化完成前暂存的预加载任务
     val pendingPreloads = CopyOnWriteArraySet<Triple<String, String, Boolean>>()
}
