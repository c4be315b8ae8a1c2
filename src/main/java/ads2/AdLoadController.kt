/*
 * Chooses the ad to show on an app launch by combining interstitial and app-open events. Each
 * event in logEventFlagged records its mode and calls the synchronized loadAd, which looks an ad
 * up in AdManager. When an ad is found, onColdLoaded shows it through OpenAdHelper. When a
 * non-zero resume mode yields no ad, the round ends as a load error. isFinished lets the round end
 * only once, and the shared Ref objects go to OpenAdHelper so that showing or closing updates the
 * caller's state.
 */
package ads2

import android.app.Activity
import app.ads.control.AppOpenAdConfig
import app.ads4.BaseAd2
import com.raldanor.ad.AdFailReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/** 开屏广告 */
class AdLoadController(
    private val flags: Ref.BooleanRef,
    private val config: AppOpenAdConfig,
    private val adUnitId: String,
    private val useExtraConfig: Boolean,
    private val placement: LaunchType,
    private val callbacks: Ref.ObjectRef<AdEventLogger?>,
    private val scopeRef: Ref.ObjectRef<Job?>,
    private val adState: Ref.BooleanRef,
    private val activity: Activity
) : AdEventLogger {

    /** 当前是否已完成本轮广告逻辑，[loadAd]上加锁 */
    private var isFinished = false

    /** 0：尚未收到通知；收到后按 isReward 置为 1 或 2 */
    private var showMode: Int = 0
    /**
     * Set by interstitial events the same way as showMode: 1 for a reward event, 2 otherwise, and
     * 0 until one arrives.
     */
    private var placeMode: Int = 0

    /**
     * Every plain logged event is treated as the ad closing.
     */
    override fun logEvent(id: String?, adId: String?) {
        OpenAdHelper.onAdClosed(flags, placement, callbacks, scopeRef, "close ad")
    }

    override fun logEventFlagged(id: String, adId: String?, isReward: Boolean) {
        // Ignored once the shared flag is set or this round has finished.
        if (flags.element || isFinished) return

        // Records placeMode for later app-open events. It passes showMode, which is still 0 if no
        // app-open event came first, so a missing ad does not end the round yet.
        if (AdPlacementTypes.isInterstitial(id) || (adId != null && AdPlacementTypes.isInterstitial(adId))) {
            placeMode = if (isReward) 1 else 2
            val orderClick = config.insFirst
            val checkFirst = id == "open_image_interstitial" || !OpenAdHelper.isHighSpec()
            loadAd(id, isReward, orderClick, checkFirst, adUnitId, showMode, false)
            return
        }

        // Ids matching neither isInterstitial nor isAppOpen are dropped without changing any mode.
        if (AdPlacementTypes.isAppOpen(id) || (adId != null && AdPlacementTypes.isAppOpen(adId))) {
            showMode = if (isReward) 1 else 2
        } else {
            return
        }
        if (!useExtraConfig) {
            // Without extra config, a reward event looks the ad up by its own id. A non-reward
            // event finds none in mode 2, so the round ends at once.
            loadAd(id, isReward, true, false, "", 2, false)
            return
        }
        // 使用配置获取广告pid信息
        val adInfo = OpenAdHelper.resolveInterstitial(config)
        // placeMode is 0 until an interstitial event arrives. With 0, a missing ad leaves the round open.
        loadAd(id, isReward, !config.insFirst, false, adInfo.first, placeMode, adInfo.second || !OpenAdHelper.isHighSpec())
    }

    @Synchronized
    fun loadAd(
        id: String?,
        isReward: Boolean,
        orderClick: Boolean,
        isNet: Boolean,
        cacheName: String?,
        resumeMode: Int,
        forceFetch: Boolean
    ) {
        if (isFinished) return
        var instance: BaseAd2? = null
        if (isReward) {
            // The reward path looks up by id only when the order allows it or the mode is 2.
            // Example: with isReward true, insFirst false and showMode 0, no lookup happens, and
            // because the mode is 0 the round stays open.
            if (orderClick || resumeMode == 2) {
                instance = id?.let { AdManager.getAd(it, false, checkReady = isNet) }
            }
        } else if (resumeMode == 1) {
            // The non-reward path looks up cacheName only in mode 1. For example, an app-open
            // event that follows a reward interstitial passes placeMode 1 and the resolved
            // interstitial name.
            instance = cacheName?.let { AdManager.getAd(it, false, checkReady = forceFetch) }
        }

        // 没有可用广告时结束本轮流程
        if (instance == null && resumeMode > 0) {
            isFinished = true
            logAdResult(adUnitId, AdFailReason.load_error)
            OpenAdHelper.onAdClosed(flags, placement, callbacks, scopeRef, "no ad")
            return
        }

        // 冷启动加载到广告
        instance?.let { onColdLoaded(it) }
    }

    fun onColdLoaded(instance: BaseAd2) {
        // 放在首次打开广告显示之前
        isFinished = true

        // Shows the ad and logs the error code that the show reports.
        val errorNo = OpenAdHelper.showOpenAd(adState, placement, activity, flags, callbacks, scopeRef, adUnitId, instance, "cold load")
        logAdResult(adUnitId, errorNo)
    }

    override fun setProperty(key: String?, value: String?) {}

    override fun key(): String? = null
}
