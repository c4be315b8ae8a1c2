/*
 * Keeps one ad loader per cache key, hands out ready ads from those loaders, and turns loader
 * events into stored counters, revenue totals and analytics events. getOrCreateLoader builds a
 * loader on first use through the injected factory. It attaches an AdLoaderListener and a
 * MultiCallback, then stores the loader in the shared loaders map that getAd and getCached read.
 * getCached scans that map for keys matching the requested unit, takes the first ready ad and
 * starts loading the next one. The companion holds static helpers for reading an ad's origin
 * placement and counting daily interstitial shows.
 */
package ads2

import ad.interstitial.PrefsAdRecord
import ads.model.AdLoader
import ads.model.AdLoaderFactory
import ads.model.PaidValue
import android.os.Bundle
import android.text.format.DateUtils
import ads2.AdPlacementTypes
import app.ads4.BaseAd2 as BaseAd
import app.context.AppContext
import app.config5.AppInfo
import logging.LogUtil
import app.mediation.MultiCallback
import io.github.prototypez.appjoint.AppJoint
import app.util.AnalyticsEvents as Analytics
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import java.util.concurrent.ConcurrentHashMap

class AdCache {
    companion object {
        @JvmStatic
        fun getOriginPlacement(ad: BaseAd?) = ad?.getExtras()?.get("origin_placement")

        /**
         * 记录展示的插屏次数
         * */
        @JvmStatic
        fun logInterstitialShow() {
            // The stored count is kept only while its stored timestamp falls on today; otherwise
            // the count restarts at 1 and the timestamp is set to now.
            val lastShowCount = AdPreferences.insShowCountToday
            val isSameDay = DateUtils.isToday(AdPreferences.insShowCountTodayTimeMillis)
            val showCountToday = if (!isSameDay) {
                AdPreferences.insShowCountTodayTimeMillis = System.currentTimeMillis()
                AdPreferences.insShowCountToday = 1
                1
            } else {
                (lastShowCount + 1).also { AdPreferences.insShowCountToday = it }
            }

            // Only the first three shows of a day map to event names; a fourth show gives an empty
            // string, which the check below skips.
            val showEvent = when (showCountToday) {
                1 -> "ins_show_1"
                2 -> "ins_show_2"
                3 -> "ins_show_3"
                else -> ""
            }

            if (showEvent.isNotEmpty()) {
                Analytics.logFirebaseEvent(null, showEvent)
                Analytics.logFacebookEvent(showEvent)
                Analytics.logKochavaEvent(showEvent)
            }
        }
    }

    /**
     * Loader registry keyed by cache unit id; being a ConcurrentHashMap, single reads and puts
     * from different threads need no outside locking.
     */
    val loaders = ConcurrentHashMap<String, AdLoader>()

    /**
     * Resolved through AppJoint on first use, so the factory lookup happens only once.
     */
    private val loaderFactory by lazy {
        AppJoint.get(AdLoaderFactory::class.java)
    }
    private val appContext by lazy {
        AppContext.getAppContext()
    }

    @Suppress("UNCHECKED_CAST")
    fun getAd(adUnitId: String?, preload: Boolean): BaseAd? {
        // Null or empty ids return null without touching the map; an exception while creating the
        // loader or fetching the ad, or an ad that is not a BaseAd, also yields null.
        return if (adUnitId.isNullOrEmpty()) null else runCatching {
            getOrCreateLoader(adUnitId)?.run {
                (if (preload) getPreloadedAd() else getAd()) as? BaseAd
            }
        }.getOrNull()
    }

    fun getOrCreateLoader(adUnitId: String): AdLoader? {
        // All exit interstitial slots share one loader under the key page_exit_inter, so two
        // different exit slot ids get the same loader instance.
        val cacheUnitId = if (AdUnitLists.exitInterstitialSlots.contains(adUnitId)) "page_exit_inter" else adUnitId
        // If the factory returns null, nothing is stored, so the next call asks the factory again.
        return loaders[cacheUnitId] ?: loaderFactory.createAdLoader(appContext, cacheUnitId)?.apply {
            // The listener is given the loader itself so its shown and hidden callbacks can read
            // that loader's load info.
            setListener(AdLoaderListener(cacheUnitId, this@AdCache, this))
            setCallback(MultiCallback(8, cacheUnitId, this@AdCache))
            loaders[cacheUnitId] = this
        }
    }

    fun getCached(adUnitId: String, preload: Boolean): Pair<String, BaseAd>? {
        // The sequence is lazy, so entries after the first one that yields an ad are never
        // queried. A non-Boolean isLoaded result or an exception counts as not loaded.
        return loaders.entries.asSequence().filter { AdPlacementTypes.matches(it.key, adUnitId) }.firstNotNullOfOrNull {
            var isLoaded = runCatching {
                (it.value.isLoaded() as? Boolean) == true
            }.getOrDefault(false)
            //如果已加载，取出广告
            if (isLoaded) {
                val loadedAd = runCatching {
                    if (preload) {
                        it.value.getPreloadedAd() as? BaseAd
                    } else {
                        it.value.getAd() as? BaseAd
                    }
                }.getOrNull()
                //取到广告后，按需预加载下一条
                if (loadedAd != null) {
                    // Reward units are not reloaded here; any other unit starts a new load as soon
                    // as its ad is taken. The returned key is the matched map key, which may
                    // differ from the requested id.
                    if (!AdPlacementTypes.isReward(adUnitId)) it.value.loadAd()
                    Pair(it.key, loadedAd)
                } else null
            } else null
        }
    }

    private class AdLoaderListener(
        val adUnitId: String,
        val cache: AdCache,
        val loader: AdLoader
    ) : AdLoader.Listener {
        override fun onAdPaid(ad: BaseAd?, paidValue: PaidValue?) {
            // If either the ad or the paid value is null, nothing is recorded.
            ad ?: return
            paidValue ?: return
            val isNewUser = AppInfo.isNewUser()
            val price = paidValue.value
            // Revenue is added to the stored lifetime value only for a new user, e.g. 0.5 stored
            // plus a 0.02 payment gives 0.52.
            if (isNewUser) {
                AdPreferences.ltv0Value =
                    AdPreferences.ltv0Value + price.toFloat()
                LogUtil.log("ltv0 value : ${AdPreferences.ltv0Value}, add: $price", "ad_action")
            }
            // Lifetime value is updated before this check, so excluded channels still accumulate
            // it but send no revenue events.
            if (AppInfo.excludedChannels.contains(AppInfo.getChannel()))
                return
            val logger = AppEventsLogger.newLogger(
                AppContext.getAppContext()
            )
            val fbBundle = Bundle()
            fbBundle.putString("ad_type", ad.getFormat())
            fbBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, paidValue.currencyCode)
            logger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, price, fbBundle)
            // The ad view event goes to the tracker only outside region IN, while the impression
            // event above is sent for every non-excluded channel.
            if (AppInfo.getRegion() != "IN") {
                val event = Event.buildWithEventType(EventType.AD_VIEW)
                    .setUserId(AppInfo.getDeviceId()).setPrice(price)
                    .setCurrency(paidValue.currencyCode).setAdType(ad.getFormat())
                    .setAdPlacement(ad.getAdUnitId()).setAdNetworkName(ad.getNetworkName())
                    .setAdMediationName(ad.getExtras()?.get("origin_platform") ?: "")
                    .setCustomStringValue("revenue_type", paidValue.type)
                event.send()
            }
        }

        override fun onAdHidden() {
            // The origin placement comes from the loader's last load info rather than from the ad;
            // shown and hidden differ only in the flag passed.
            val origin = loader.getLoadInfo()?.extras?.get("origin_placement")
            AdManager.notifyAdLoad(adUnitId, origin, false)
        }

        override fun onAdShown() {
            val origin = loader.getLoadInfo()?.extras?.get("origin_placement")
            AdManager.notifyAdLoad(adUnitId, origin, true)
        }

        override fun onAdClicked(ad: BaseAd?) {
            val record = PrefsAdRecord(adUnitId)
            AdPreferences.getPrefs().putInt(
                "ad_click_count_${record.key}", record.getClickCount() + 1
            )
            // The click event fires if either the unit id or the ad's origin placement is an
            // interstitial one.
            if (AdPlacementTypes.isInterstitial(adUnitId) || getOriginPlacement(ad)?.let { AdPlacementTypes.isInterstitial(it) } == true) {
                Analytics.logFirebaseEvent(null, "ins_click")
                Analytics.logFacebookEvent("ins_click")
                Analytics.logKochavaEvent("ins_click")
            }
        }

        override fun onAdClosed(ad: BaseAd?) {
            val origin = ad?.getExtras()?.get("origin_placement")
            // A reward close asks for a follow-up full-screen ad for the origin placement if
            // present, otherwise for this unit id.
            if (AdPlacementTypes.isReward(adUnitId) || (origin != null && AdPlacementTypes.isReward(origin))) {
                AdManager.showFullScreenAd(origin ?: adUnitId)
            }
            // Every registered action listener is told about each close, reward or not.
            AdManager.adActionListeners.run {
                forEach {
                    it.logEvent(adUnitId, origin)
                }
            }
        }
    }
}
