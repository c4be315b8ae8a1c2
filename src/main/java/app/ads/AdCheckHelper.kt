/*
 * Serves as both the ad tracker and the ad loader. Tracking calls do nothing, and only
 * interstitial loads are checked; each load returns an AdFailReason that says whether the request
 * may go ahead. The companion holds one shared instance plus static helpers: the device time-zone
 * offset, a recursive file listing, a Compose list saver, and push analytics. Each push helper
 * makes a single AnalyticsEvents.logEvent call, and logPushActionBasic delegates to logPushAction.
 */
package app.ads

import ad.interstitial.AdRecord
import ads.policy.AdLoader
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import app.ads.control.BannerAdConfig
import app.config5.AppInfo
import app.util.AnalyticsEvents
import tracking.AdTracker
import tracking.NoopTrackSession
import tracking.TrackEvent
import tracking.TrackSession
import com.raldanor.ad.AdFailReason
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AdCheckHelper:AdTracker, AdLoader {

    companion object {
        @JvmField
        val instance: AdCheckHelper = AdCheckHelper()

        @JvmStatic
        fun getTimeZoneOffset(): String {
            // Formats the current instant in the default zone, so the offset reflects daylight
            // saving in effect right now.
            val customSdf: DateFormat = SimpleDateFormat("ZZZZ", Locale.US)
            customSdf.timeZone = TimeZone.getDefault()
            return customSdf.format(Date())
        }

        @JvmStatic
        fun listFilesRecursively(path: File): List<File> {
            val allFiles = mutableListOf<File>()

            // listFiles gives null when the path is not a directory or cannot be read, and that
            // case yields an empty list.
            val listFiles = path.listFiles() ?: return allFiles
            listFiles.forEach {
                when {
                    // Files named exactly .nomedia are dropped, and directories are expanded
                    // depth-first in listing order.
                    it.isFile && !it.name.equals(".nomedia") -> allFiles.add(it)
                    it.isDirectory -> {
                        allFiles.addAll(listFilesRecursively(it))
                    }
                }
            }

            return allFiles
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <Original, Saveable> createListSaver(
            save: SaverScope.(value: Original) -> List<Saveable>,
            restore: (List<Saveable>) -> Original?,
        ): Saver<Original, Any> = Saver(
            save = { value -> save(value) },
            restore = restore as (Any) -> Original?,
        )

        @JvmStatic
        fun logPushEvent(eventName: String, serType: String, messageId: String, deeplink: String, block: Boolean?
        ) {
            AnalyticsEvents.instance.logEvent(
                eventName,
                "ser_type" to serType,
                "message_id" to messageId,
                "send_type" to "push",
                "deeplink" to deeplink,
                "block" to if (block == true) "1" else "0"
            )
        }


        @JvmStatic
        fun logPushAction(
            event: String, pushType: String, pushTime: String?, pushState: String?, deeplink: String?
        ) {
            AnalyticsEvents.instance.logEvent(
                "push_action",
                "act" to event,
                "push_type" to pushType,
                "push_time" to pushTime,
                "deeplink" to deeplink,
                "push_state" to pushState,
            )
        }

        @JvmStatic
        fun logPushActionBasic(
            event: String, pushType: String, pushState: String? = null
        ) {
            // pushTime and deeplink are always null.
            logPushAction(
                event, pushType, pushTime = null, pushState = pushState, deeplink = null
            )
        }
    }

    override fun track(type: Int, id: Int): TrackSession {
        // Every session is a NoopTrackSession, and endTracks and report are empty, so nothing is
        // recorded.
        return NoopTrackSession()
    }

    override fun endTracks() {
    }

    override fun report(event: TrackEvent) {
    }


    override fun loadBannerAd(placement: String, config: AdRecord, backupConfig: AdRecord): AdFailReason {
        // Banner and rewarded loads are never checked and always return pass.
        return AdFailReason.pass
    }

    override fun loadInterstitialAd(placement: String, config: AdRecord, backupConfig: AdRecord): AdFailReason {
        // Interstitial limits are read from BannerAdConfig, which is keyed by placement.
        val bannerAdConfig = BannerAdConfig(placement)

        if (placement == "home_bottom_banner") {
            //判断地区 不满足地区逻辑的不展示
            val showCount = bannerAdConfig.showCount.ifEmpty { "IN" }

            if (!showCount.contains("all", true) && !showCount.contains(AppInfo.getChannel(), true)) return AdFailReason.cou

        }

        //总开关关闭不请求
        if (bannerAdConfig.isAdDisabled()) {
            return AdFailReason.ad_swicth
        }

        //超过点击不请求
        if (config.clickCount >= bannerAdConfig.clickLimit) {
            return AdFailReason.click_limit
        }

        return AdFailReason.pass
    }

    override fun loadRewardedAd(placement: String, config: AdRecord, backupConfig: AdRecord): AdFailReason {
        return AdFailReason.pass
    }


}
