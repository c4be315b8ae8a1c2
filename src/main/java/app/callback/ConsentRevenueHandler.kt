package app.callback

import ads2.AdManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.ump.FormError
import consent.ConsentManager
import app.ignorepath.AppPreferences

/**
 * The two kinds of AppCallbackHandler that the app creates: 14 answers the consent form, 15 the
 * MAX revenue callback. (AppCallbackHandler itself is R8's merge of these with library callbacks
 * that only the libraries can build.)
 */
class ConsentRevenueHandler(
    val kind: Int,
) : ConsentManager.ConsentGatheringCompleteListener, MaxAdRevenueListener {

    fun handleConsentResult(e: FormError?) {
        // A form error is logged but does not stop the steps below.
        if(e!=null) {
            val s = String.format("%s: %s", e.getErrorCode(), e.getMessage())
            ConsentManager.log(s, true)
        }
        ConsentManager.log(
            "gatherConsent-> canRequestAds:" + ConsentManager.canRequestAds() + " gdpr:" + ConsentManager.isGdpr() +
                " isPrivacyOptionsRequired:" + ConsentManager.isPrivacyOptionsRequired(),
            false
        )
        // Ads start only when consent allows requests, whether or not an error was reported.
        if(ConsentManager.canRequestAds()) {
            AdManager.instance.initializeAds()
        }
    }

    /**
     * Only logs, and the ad's revenue is never read.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        AppPreferences.logd("applovinSdk", "on ad revenue")
    }
}
