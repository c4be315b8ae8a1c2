/*
 * Builds and loads a VerveInterstitialAd when opcode is 8, using the context, slot config and
 * listener from the three arguments. Every other opcode does nothing.
 */
package app.dispatch

import android.content.Context
import app.ads.verve.VerveInterstitialAd
import app.ads.adapter.AdSlotConfig

class LoaderCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
    private val arg3: Any? = null,
) : Runnable {

    override fun run() {
        val cb = arg1

        when (opcode) {
            8 -> {
                val context = cb as Context?
                val config = arg2 as AdSlotConfig?
                val adListener = arg3 as app.ads.adapter.AdLoader.AdLoadListener?
                if (context != null && config != null) {
                    // The listener is required once context and config are present, because of the
                    // non-null assertion here. A null listener ends with NullPointerException
                    // instead of starting a load.
                    VerveInterstitialAd(context, config, adListener!!).load()
                } else {
                    // A missing context or config reports error code 3, or stays silent if the
                    // listener is null too.
                    adListener?.onAdError(3, "no ad filled")
                }
            }

            // The other opcodes were ad SDKs' internal callbacks (AppLovin, ExoPlayer, InMobi, Vungle, Room)
            // that R8 merged here.
            else -> Unit
        }
    }

}
