package com.mbridge.msdk

import android.content.Context
import com.mbridge.msdk.out.SDKInitStatusListener

/**
 * Stand-in for the Mintegral (MBridge) SDK, which the registry doesn't serve: only the members the
 * app calls. Init succeeds at once; the ads of com.mbridge.msdk.out answer every load with no fill.
 */
class MBridgeSDK internal constructor() {
    /** The app's id and key, as init takes them. */
    fun getMBConfigurationMap(appId: String, appKey: String): Map<String, String> =
        mapOf("appId" to appId, "appKey" to appKey)

    fun init(config: Map<String, String>, context: Context, listener: SDKInitStatusListener?) {
        listener?.onInitSuccess()
    }

    /** Muting is kept per ad type; nothing plays, so it has no effect. */
    fun setPlayVideoMute(adType: Int, mute: Int) {}
}
