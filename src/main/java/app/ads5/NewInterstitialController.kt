package app.ads5

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import interstitial.InterstitialListener

/**
 * Wraps a MBridge interstitial handler. Call create before load or setVideoListener, which are
 * silently skipped while handler is null.
 */
class NewInterstitialController {
@JvmField
var handler: MBNewInterstitialHandler?=null


    /**
     * A second call swaps in a new handler and drops the old one.
     */
    fun create( context: Context,  placementId: String,  adUnitId: String){

        handler = MBNewInterstitialHandler(
            context, placementId, adUnitId
        )

    }

    fun load() {
        handler?.load()
    }

    fun setVideoListener(listener: InterstitialListener?) {
        handler?.setInterstitialVideoListener(listener)
    }


}
