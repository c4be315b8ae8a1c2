package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/*
 * Stand-in for the Vungle (Liftoff) ads SDK, which the registry doesn't serve: only the members the
 * app calls. Init succeeds at once; every load answers with no fill on the main thread, so no ad is
 * ever playable and a banner has no view.
 */

object VungleAds {
    private var initialized = false

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        initialized = true
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage) {
    companion object {
        /** No ad to serve. */
        const val NO_FILL = 3
    }
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface InterstitialAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

interface BannerAdListener : BaseAdListener

class AdConfig

abstract class BaseAd(val context: Context, val placementId: String) {
    var adListener: BaseAdListener? = null

    /** Answers with no fill. */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(this, VungleError(VungleError.NO_FILL, "no ad to serve"))
        }
    }

    fun canPlayAd(): Boolean = false
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig = AdConfig()) : BaseAd(context, placementId) {
    fun play() {}
}

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig = AdConfig()) : BaseAd(context, placementId) {
    fun play() {}
}

enum class BannerAdSize { VUNGLE_MREC, BANNER, BANNER_SHORT, BANNER_LEADERBOARD }

class BannerAd(context: Context, placementId: String, adSize: BannerAdSize) : BaseAd(context, placementId) {
    /** No fill, so no view. */
    val bannerView: View? get() = null

    fun finishAd() {}
}
