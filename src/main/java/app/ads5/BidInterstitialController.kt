/*
 * Wraps a MBridge bid interstitial handler. create must run first, because loadBid and
 * setVideoListener do nothing while bidHandler is null.
 */
package app.ads5

import android.content.Context
import bidding.InterstitialVideoListener
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler

class BidInterstitialController {

    @JvmField
    var bidHandler: MBBidNewInterstitialHandler?=null

    /**
     * Each call replaces the previous handler without releasing it.
     */
    fun create(context: Context, placementId: String, adUnitId: String) {
        bidHandler = MBBidNewInterstitialHandler(
            context, placementId, adUnitId
        )
    }

    fun loadBid(bidToken: String){
        bidHandler?.loadFromBid(bidToken)
    }

    fun setVideoListener(listener: InterstitialVideoListener?) {
        bidHandler?.setInterstitialVideoListener(listener)
    }

}
