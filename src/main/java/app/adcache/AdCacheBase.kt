/*
 * Keeps ads cached for a set of placements by running one repeating request coroutine per
 * placement. Each coroutine either waits a fixed interval between requests or uses an interval
 * that grows after failures and is stored in AdPreferences. Subclasses supply the placements, the
 * block switch and the key passed to AdManager. preload starts the loops, and the lookup methods
 * pick the first placement whose ad is ready. Each loop asks AdManager to preload, waits on a
 * listener for the matching result, then sleeps and repeats until the filters stop passing, while
 * loadJobs stops a second preload call from starting a duplicate loop.
 */
package app.adcache

import ads2.AdEventLogger
import ads2.AdManager
import ads2.AdPreferences
import android.text.format.DateUtils
import app.ads.control.AdCacheProConfig
import app.ads.isPassReason
import app.util.AppScopes
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

abstract class AdCacheBase : AudioIdMapCache {
    /** 跟踪每个 placement 的定时请求协程 */
    val loadJobs = mutableMapOf<String, Job?>()

    /**
     * Returns false only when isBlocked; otherwise true, even when every placement is empty or
     * already has a running loop.
     */
    override fun preload(i: Int, cacheUnitId: String): Boolean {
        if (isBlocked) return false
        for (placement in getPlacements()) {
            if (placement.isEmpty()) continue
            val prev = loadJobs[placement]
            // 已有定时请求在跑则跳过
            if (prev?.isActive == true) continue
            // A finished or cancelled job stays in the map, so it is cancelled again, which does
            // nothing, and then replaced by a new loop.
            prev?.cancel()
            loadJobs[placement] = AppScopes.scope.launch(Dispatchers.IO) {
                // Filters are checked before the first request and again after every sleep; when
                // they fail the coroutine ends, and a later preload call can start a fresh loop
                // for this placement.
                if (!passesAllFilters(placement)) return@launch
                var loaded = awaitLoad(placement)
                while (true) {
                    // Config is read again every round, so changed interval settings take effect
                    // from the next sleep.
                    val config = AdCacheProConfig()
                    val minSec = config.requestSec
                    var maxSec = config.maxSec
                    val increaseSec = config.increaseSec
                    val delayMs: Long
                    if (!config.isIncrease) {
                        delayMs = minSec * 1000L
                        AdManager.logAdAction("[pro] $placement, suc:$loaded, request interval $delayMs")
                    } else {
                        val now = System.currentTimeMillis()
                        val lastRequestTime = AdPreferences.storage().getLong("pro_cache_last_request_time_$placement", 0L)
                        val today = DateUtils.isToday(lastRequestTime)
                        // On the first round of a new day the stored interval becomes minSec plus
                        // the accumulated extra (extra 20, minSec 30 gives 50), and the fail count
                        // goes back to zero.
                        if (!today) {
                            val interval = AdPreferences.storage().getInt("pro_cache_add_request_interval_$placement", 0) + minSec
                            AdPreferences.setProCacheRequestInterval(interval, placement)
                            AdPreferences.storage().putLong("pro_cache_last_request_time_$placement", now)
                            AdPreferences.setProCacheRequestFail(0, placement)
                        }
                        // After a success the next wait is minSec; after a failure it is the
                        // stored interval, which defaults to minSec.
                        val request = if (loaded) {
                            minSec
                        } else {
                            AdPreferences.storage().getInt("pro_cache_request_interval_$placement", minSec)
                        }
                        // Success clears the extra and the fail count and sets the stored interval
                        // back to minSec.
                        if (loaded) {
                            AdPreferences.storage().putInt("pro_cache_add_request_interval_$placement", 0)
                            AdPreferences.storage().putLong("pro_cache_add_request_interval_time_$placement", now)
                            AdPreferences.setProCacheRequestFail(0, placement)
                            AdPreferences.setProCacheRequestInterval(minSec, placement)
                        } else {
                            val addIntervalTime = AdPreferences.storage().getLong("pro_cache_add_request_interval_time_$placement", 0L)
                            // The extra grows by increaseSec at most once per day and is capped so
                            // minSec plus extra stays within maxSec; with min 30, max 120 and step
                            // 10 it stops at 90.
                            if (!DateUtils.isToday(addIntervalTime)) {
                                var add = AdPreferences.storage().getInt("pro_cache_add_request_interval_$placement", 0) + increaseSec
                                val max = maxSec - minSec
                                if (add > max) add = max
                                AdPreferences.storage().putInt("pro_cache_add_request_interval_$placement", add)
                                AdPreferences.storage().putLong("pro_cache_add_request_interval_time_$placement", now)
                            }
                            AdPreferences.setProCacheRequestFail(AdPreferences.storage().getInt("pro_cache_request_fail_$placement", 0) + 1, placement)
                        }
                        // coerceIn keeps the wait between minSec and maxSec and needs maxSec to be
                        // at least minSec.
                        val clamped = request.coerceIn(minSec, maxSec)
                        val msg = "[pro] $placement, suc:$loaded, request interval $clamped"
                        AdManager.logAdAction(msg)
                        val curFail = AdPreferences.storage().getInt("pro_cache_request_fail_$placement", 0)
                        // Once the fail count reaches increaseStartNum, the stored interval
                        // becomes clamped plus increaseSec, or maxSec if that would exceed it,
                        // while this round still waits clamped; e.g. clamped 30, step 10, max 120
                        // stores 40, and clamped 115 stores 120.
                        if (curFail >= config.increaseStartNum) {
                            val newInt = clamped + increaseSec
                            if (newInt <= maxSec) maxSec = newInt
                            AdPreferences.setProCacheRequestInterval(maxSec, placement)
                        }
                        delayMs = clamped * 1000L
                    }
                    // delay is cancellable, so cancelling the job held in loadJobs stops the loop
                    // here.
                    delay(delayMs)
                    if (!passesAllFilters(placement)) return@launch
                    loaded = awaitLoad(placement)
                }
            }
        }
        return true
    }

    /** 为 true 时不启动预加载 */
    abstract val isBlocked: Boolean

    /** 所有可尝试的 placement ID */
    abstract fun getPlacements(): List<String>

    /** 发起预加载时传给 AdManager 的标识 */
    abstract val cacheKey: String

    /** 返回有可用广告的第一个 placement，无可用返回 null */
    fun getFirstAvailablePlacement(placement: String, check: Boolean): String? {
        // Scans in getPlacements order and skips empty ids, so list order sets priority.
        for (p in getPlacements()) {
            if (p.isNotEmpty() && AdManager.hasAdAvailable(p, false, check)) return p
        }
        return null
    }

    /**
     * Same scan as getFirstAvailablePlacement, but reports only whether a match exists.
     */
    fun hasAvailablePlacement(placement: String, check: Boolean): Boolean
    {
        for (p in getPlacements())
        {
            if (p.isNotEmpty()&& AdManager.hasAdAvailable(p, false, check))return true
        }
        return false
    }

    /** The cached placement that stands in for [placement], as AdManager asks for it. */
    fun getPlacement(placement: String, check: Boolean): String? = getFirstAvailablePlacement(placement, check)

    /**
     * Boolean counterpart of getPlacement.
     */
    fun hasPlacement(placement: String, check: Boolean): Boolean = hasAvailablePlacement(placement, check)

    /** 检查 empty_ad 过滤结果以及该 placement 是否允许加载 */
    private suspend fun passesAllFilters(placement: String): Boolean {
        // Both the empty_ad fail-reason check and the per-placement enable flag must pass.
        return AdManager.getPlacementRepository().checkFailReason("empty_ad", null).isPassReason()
                && AdManager.isPlacementEnabled(placement)
    }

    /** 挂起请求单个 placement，返回是否成功；60 秒超时按失败处理 */
    private suspend fun awaitLoad(placement: String): Boolean {
        // A timeout yields null, which the elvis below turns into false; the cancellation hook
        // then removes the listener.
        return withTimeoutOrNull(60_000) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val listener = object : AdEventLogger {
                    override fun setProperty(key: String?, value: String?) {}
                    override fun logEvent(event: String?, placementId: String?) {}
                    override fun logEventFlagged(placeId: String, event: String?, result: Boolean) {
                        // Events for other placements are ignored, and the listener removes itself
                        // before resuming so a later event cannot resume the continuation a second
                        // time.
                        if (placeId == placement) {
                            AdManager.removeListener(this)
                            cont.resume(result)
                        }
                    }
                    override fun key(): String? = null
                }
                cont.invokeOnCancellation { AdManager.removeListener(listener) }
                // The listener is registered before preloadAd so a result reported during that
                // call is not missed.
                AdManager.addListener(listener)
                AdManager.preloadAd(placement, cacheKey, false)
            }
        } ?: false
    }
}
