/*
 * Sets up each ad network adapter and stores it on the shared AdNetworks holder, after pushing
 * consent data and reading the debug flag once. Each network is built in its own runCatching, so
 * an exception from one leaves the others to initialize and leaves that network's field unassigned
 * by this call. The same debug flag is passed to AppLovin, Pangle, HyBid and InMobi.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import app.ads.applovin.AppLovinAdProvider
import app.network.MediaUtils
import app.util.SettingsStore
import ads.HyBidAdFactory
import ads.inmobi.InMobiAdapter
import ads.adtiming.AdTimingFactory
import ads.pangle.PangleAdapterFactory
import ad.vungle.VungleAdapter
import ads2.AdNetworks
import util.CollectionUtils
import com.mbridge.msdk.out.MBridgeSDKFactory
import consent.ConsentManager

class InitRunnable(
    private val owner: Context,
    private val type: Int
) : Runnable {
    override fun run() {
        // Every type value takes the same branch.
        when (type) {
            else -> {
                val isDebugMode = SettingsStore.isDebugMode
                // Consent is pushed to AdNetworks before any adapter is constructed.
                AdNetworks.setConsentData(ConsentManager.getConsentData())
                runCatching {
                    AdNetworks.appLovin = AppLovinAdProvider(owner, isDebugMode)
                }
                // mute video playback in the Mintegral SDK
                runCatching {
                    MBridgeSDKFactory.getMBridgeSDK().setPlayVideoMute(287, 1)
                    MBridgeSDKFactory.getMBridgeSDK().setPlayVideoMute(94, 1)
                }
                runCatching {
                    // Pangle's app id is chosen by SettingsStore.debugApi, not by isDebugMode.
                    val appId =
                        if (SettingsStore.debugApi) "YOUR_DEBUG_APP_ID" else "YOUR_RELEASE_APP_ID"
                    AdNetworks.pangle = PangleAdapterFactory(owner, appId, isDebugMode)
                }
                runCatching {
                    AdNetworks.mediaUtils = MediaUtils(owner)
                }
                runCatching {
                    // The cast requires owner to be an Application, and any other Context throws
                    // inside this runCatching, which skips only HyBid.
                    AdNetworks.hyBid = HyBidAdFactory(
                        context = owner as Application,
                        isDebug = isDebugMode,
                    )
                }
                runCatching {
                    AdNetworks.vungle = VungleAdapter(owner)
                }
                runCatching {
                    // Consent data is read again here rather than reusing the value pushed above.
                    val gdpr = ConsentManager.getConsentData()
                    AdNetworks.inMobi = InMobiAdapter(
                        context = owner,
                        isDebug = isDebugMode,
                        consentData = gdpr
                    )
                }
                runCatching {
                    AdNetworks.adTiming = AdTimingFactory()
                }
            }
        }
    }
}
