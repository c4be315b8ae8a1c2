package com.mbridge.msdk.newinterstitial.out

import android.os.Handler
import android.os.Looper
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

/*
 * Stand-in for the Mintegral (MBridge) SDK's interstitial, which the registry doesn't serve: only the
 * members the app calls. A load answers with no fill on the main thread.
 */

interface NewInterstitialListener {
    fun onLoadCampaignSuccess(ids: MBridgeIds?)
    fun onResourceLoadSuccess(ids: MBridgeIds?)
    fun onResourceLoadFail(ids: MBridgeIds?, message: String?)
    fun onAdShow(ids: MBridgeIds?)
    fun onAdClose(ids: MBridgeIds?, info: RewardInfo?)
    fun onShowFail(ids: MBridgeIds?, message: String?)
    fun onAdClicked(ids: MBridgeIds?)
    fun onVideoComplete(ids: MBridgeIds?)
    fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?)
    fun onEndcardShow(ids: MBridgeIds?)
}

class MBNewInterstitialHandler(placementId: String?, unitId: String?) {
    private val ids = MBridgeIds(placementId, unitId)
    private var listener: NewInterstitialListener? = null

    fun setInterstitialVideoListener(listener: NewInterstitialListener?) {
        this.listener = listener
    }

    fun load() {
        Handler(Looper.getMainLooper()).post { listener?.onResourceLoadFail(ids, "no ad to serve") }
    }

    val isReady: Boolean get() = false

    fun playVideoMute(mute: Int) {}

    fun show() {}
}
