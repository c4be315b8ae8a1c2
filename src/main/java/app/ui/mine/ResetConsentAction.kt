/*
 * Clears the saved consent state, then logs the ad-request, consent-form and privacy-options
 * checks and the consent status. Both log lines therefore show the values after the reset.
 */
package app.ui.mine

import consent.ConsentManager

object ResetConsentAction : () -> Unit {
    override fun invoke() {
        val manager = ConsentManager.consentInformation
        manager.reset()
        ConsentManager.logConsent("gatherConsent-> canRequestAds:${ConsentManager.canRequestAds()} gdpr:${ConsentManager.isConsentFormUnneeded()} isPrivacyOptionsRequired:${ConsentManager.isPrivacyOptionsRequired()}", false)
        ConsentManager.logConsent("reset consentStatus: ${manager.consentStatus}", false)
    }
}
