/*
 * Holds one list entry that is either plain content or an ad slot, together with its loaded ad
 * object, placement ids and close or refresh flags. create builds ad entries, copyAd carries a
 * loaded ad over to a new entry, and destroy releases the ad.
 */
package ads2

import app.ads4.BannerAd2
import app.ads4.BaseAd2
import app.ads4.NativeAd2
import billing.BillingManager

open class AdItem {
    //广告对象
    var adObj: BaseAd2? = null
    //下标
    var index = 0

    var originPlacementId: String? = null
    var bannerPlacement:String? =null
    //是否是广告
    var isAd = false
    var placementId = ""
    //是否是全跨度
    open var fullSpan = false

    open val hasNext: Boolean get() {
        return isAd
    }

    //是否关闭广告
    var closeAd = false


    fun contentType(): Int = if (isAd) {
        1
    } else {
        0
    }

    //刷新
    var refreshAd = false
    /**
     * Only the ad object and the closed flag carry over; index, placement and refresh flags keep
     * their own values.
     */
    fun copyAd(old: AdItem) {
        adObj = old.adObj
        closeAd = old.closeAd
    }

    fun hasAdObj(): Boolean {
        return adObj != null
    }

    fun needRefreshAd(): Boolean {
        // A reload is needed when no ad is loaded, a refresh was requested, or the user is
        // premium.
        return adObj == null || refreshAd || BillingManager.isPremium()
    }

    companion object {
        fun create(placementId: String): AdItem {
            val item = AdItem()
            item.isAd = true
            item.placementId = placementId
            return item
        }
    }


    /**
     * 当前广告是否第一次请求
     */
    fun curAdIsFirstIndex(): Boolean {
        return adObj?.let { AdManager.isFirstRequest(it) } ?: false
    }

    open fun destroy() {
        try {
            if (adObj != null) {
                AdManager.logAdAction("[release] ${originPlacementId ?: placementId}")
            }
            (adObj as? BannerAd2)?.release()

            (adObj as? NativeAd2)?.destroy()

            // Cleared even when the object is neither banner nor native, so hasAdObj turns false
            // afterwards; any error during release is swallowed.
            adObj = null
        } catch (e: Throwable) {
        }
    }

}
