/*
 * When opcode is 8, builds and loads an InMobiNative ad after checking the inputs one by one. Each
 * failed check reports error code 3 with its own message and stops the load. Every other opcode
 * does nothing.
 */
package app.dispatch

import android.content.Context
import com.inmobi.ads.InMobiNative
import com.inmobi.sdk.InMobiSdk
import app.ads.nativead.InMobiNativeLoader.NativeAdListener
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdLoader
import ads.inmobi.InMobiAdapter

class ServiceCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
    private val arg3: Any? = null,
) : Runnable {

    override fun run() {
        when (opcode) {
            8 -> {
                val context = arg1 as Context?
                val config = arg2 as AdSlotConfig?
                val adListener = arg3 as AdLoader.AdLoadListener?
                if (context != null && !config?.adNetworkName.isNullOrEmpty()) {
                    // SDK initialisation is checked before the unit id is parsed, so an
                    // uninitialised SDK reports "sdk not initialized" even when the id is also
                    // invalid.
                    if (!InMobiSdk.isSDKInitialized()) {
                        adListener?.onAdError(3, "sdk not initialized")
                        return
                    }
                    // adNetworkName must be a decimal Long. For example, "1234567890" gives
                    // 1234567890L, while "abc" or a value beyond Long range gives null.
                    val unitId = config?.adNetworkName?.toLongOrNull()
                    if (unitId == null) {
                        adListener?.onAdError(3, "unit id is null")
                        return
                    }
                    val ad = InMobiNative(context, unitId, NativeAdListener(config, adListener))
                    // The ad is passed to InMobiAdapter.register before load() is called on it.
                    InMobiAdapter.register(ad)
                    ad.load()
                } else {
                    adListener?.onAdError(3, "no ad filled")
                }
            }

            // The other opcodes were SDKs' internal callbacks (AppLovin, Firebase messaging, InMobi, Kochava,
            // Room, HyBid) that R8 merged here.
            else -> Unit
        }
    }

}
