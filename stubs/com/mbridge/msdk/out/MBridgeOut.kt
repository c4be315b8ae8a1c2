/*
 * Banner and reward-video loads post a no-fill failure to their listener on the main looper; in
 * this stub isReady is false and show does nothing.
 */
package com.mbridge.msdk.out

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.mbridge.msdk.MBridgeSDK

/*
 * Stand-in for the Mintegral (MBridge) SDK's public ads, which the registry doesn't serve: only the
 * members the app calls. Every load answers with no fill on the main thread, so nothing is ever
 * ready to show.
 */

object MBridgeSDKFactory {
    private val sdk = MBridgeSDK()

    @JvmStatic
    fun getMBridgeSDK(): MBridgeSDK = sdk
}

interface SDKInitStatusListener {
    fun onInitSuccess()
    fun onInitFail(errorMsg: String?)
}

/** The placement and unit ids an event is about. */
class MBridgeIds(val placementId: String?, val unitId: String?)

class RewardInfo(val isCompleteView: Boolean)

internal const val NO_FILL = "no ad to serve"

internal fun answer(task: () -> Unit) {
    Handler(Looper.getMainLooper()).post(task)
}

class BannerSize(val sizeType: Int, val width: Int, val height: Int)

interface BannerAdListener {
    fun onLoadFailed(ids: MBridgeIds?, msg: String?)
    fun onLoadSuccessed(ids: MBridgeIds?)
    fun onLogImpression(ids: MBridgeIds?)
    fun onClick(ids: MBridgeIds?)
    fun onLeaveApp(ids: MBridgeIds?)
    fun showFullScreen(ids: MBridgeIds?)
    fun closeFullScreen(ids: MBridgeIds?)
    fun onCloseBanner(ids: MBridgeIds?)
}

class MBBannerView(context: Context) : FrameLayout(context) {
    private var ids: MBridgeIds? = null
    private var listener: BannerAdListener? = null

    fun init(size: BannerSize, placementId: String?, unitId: String?) {
        ids = MBridgeIds(placementId, unitId)
    }

    fun setBannerAdListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    /**
     * The listener is read when the posted task runs, so a release before then drops the failure.
     */
    fun load() = answer { listener?.onLoadFailed(ids, NO_FILL) }

    fun setRefreshTime(seconds: Int) {}

    fun release() {
        listener = null
    }
}

interface RewardVideoListener {
    fun onLoadSuccess(ids: MBridgeIds?)
    fun onVideoLoadSuccess(ids: MBridgeIds?)
    fun onVideoLoadFail(ids: MBridgeIds?, msg: String?)
    fun onAdShow(ids: MBridgeIds?)
    fun onAdClose(ids: MBridgeIds?, info: RewardInfo?)
    fun onShowFail(ids: MBridgeIds?, msg: String?)
    fun onVideoAdClicked(ids: MBridgeIds?)
    fun onVideoComplete(ids: MBridgeIds?)
    fun onEndcardShow(ids: MBridgeIds?)
}

class MBRewardVideoHandler(context: Context, placementId: String?, unitId: String?) {
    private val ids = MBridgeIds(placementId, unitId)
    private var listener: RewardVideoListener? = null

    fun setRewardVideoListener(listener: RewardVideoListener?) {
        this.listener = listener
    }

    fun load() = answer { listener?.onVideoLoadFail(ids, NO_FILL) }

    val isReady: Boolean get() = false

    fun show() {}
}
