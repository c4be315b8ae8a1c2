/*
 * Loads Vungle app open ads through the shared base loader. It hands the mediation configuration,
 * callback and factory straight to the base class and changes nothing about the request.
 */
package ads.vungle.appopen

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import ads.vungle.VungleFactory
import ads.vungle.base.VungleAppOpenAdLoaderBase

class VungleAppOpenAdLoader(
    mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration,
    mediationAdLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    vungleFactory: VungleFactory,
) : VungleAppOpenAdLoaderBase(
    mediationAppOpenAdConfiguration,
    mediationAdLoadCallback,
    vungleFactory,
) {
    /**
     * Returning null supplies no bid token for the request.
     */
    override fun getBidToken(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? =
        null

    /**
     * Leaves the AdConfig exactly as the base class passes it in.
     */
    override fun configureAd(
        adConfig: AdConfig,
        mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration,
    ) {
        // do nothing
    }
}
