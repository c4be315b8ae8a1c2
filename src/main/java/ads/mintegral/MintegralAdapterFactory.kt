package ads.mintegral

import android.content.Context
import android.text.TextUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.sdkinit.SdkInitListener
import com.mbridge.msdk.out.MBridgeSDKFactory

/**
 * The Mintegral network's loaders (from MediaUtils in app/network, which R8 merged with other code):
 * building it starts the Mintegral SDK. Native formats give no loader: their loader is not in the
 * project.
 */
class MintegralAdapterFactory(context: Context) : AdapterFactory {
    init {
        MBridgeSDKFactory.getMBridgeSDK().apply {
            init(
                getMBConfigurationMap("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY"),
                context,
                SdkInitListener { },
            )
        }
    }

    override fun create(className: String?, adType: String?): AdLoader? {
        // A null or empty adType, an unknown type or any other network gives null.
        return if (className == "mintegral") {
            if (TextUtils.isEmpty(adType)) null else when (adType) {
                "banner" -> ad.banner.MintegralBannerAdProvider()
                "reward" -> ads.mintegral2.MbRewardAdapter()
                "interstitial" -> MintegralInterstitialLoader()
                else -> null
            }
        } else null
    }
}
