/*
 * Wraps the UMP consent information for the app: whether ads may be requested, whether a consent
 * form is still needed and whether privacy options are required. requestConsentInfo starts an
 * update whose outcome goes to ConsentInfoUpdated or ConsentInfoFailed. Log output goes under the
 * "ad_gdpr" tag.
 */
package consent

import android.app.Activity
import app.callback.ConsentRevenueHandler
import app.compose.logDebug
import app.compose.logWarning
import app.config5.AppInfo
import app.context.AppContext
import app.util.SettingsStore
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {

    /**
     * Taken from the application context when the object first initialises, and shared by every
     * check here.
     */
    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(AppContext.getAppContext())

    /**
     * Compared against AppInfo.getChannel() when UMP does not yet allow ad requests.
     */
    val testCountries =
        listOf("IN", "ID", "MX", "BD", "PK", "NG", "BR", "ET", "KE", "CN")

    /**
     * With debugGdpr set, only UMP's answer counts. Otherwise a listed channel also allows
     * requests; for example, channel "IN" returns true while UMP says false.
     */
    fun canRequestAds(): Boolean {
        return if (SettingsStore.debugGdpr) {
            consentInformation.canRequestAds()
        } else if (consentInformation.canRequestAds()) {
            true
        } else {
            val country = AppInfo.getChannel()
            testCountries.contains(country)
        }
    }

    /**
     * True when no form is available or consent was already obtained.
     */
    fun isConsentFormUnneeded(): Boolean = !consentInformation.isConsentFormAvailable ||
            consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    /** The GDPR flag handed to the ad networks and logged: isConsentFormUnneeded(). */
    fun isGdpr(): Boolean = isConsentFormUnneeded()

    /**
     * Returns the same value as isConsentFormUnneeded().
     */
    fun getConsentData(): Boolean = isConsentFormUnneeded()

    fun log(msg: String, isError: Boolean) = logConsent(msg, isError)

    fun isPrivacyOptionsRequired(): Boolean = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun logConsent(msg: String, isError: Boolean) {
        if (isError) {
            logWarning(msg, "ad_gdpr")
        } else {
            logDebug(msg, "ad_gdpr")
        }
    }

    fun requestConsentInfo(
        activity: Activity,
        callback: ConsentRevenueHandler
    ) {
        val paramsBuilder = ConsentRequestParameters.Builder()
        paramsBuilder.setTagForUnderAgeOfConsent(false)
        // Debug settings apply only in debug mode, and force UMP testing when debugGdpr is set.
        if (SettingsStore.isDebugMode) {
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(1)
                .setForceTesting(SettingsStore.debugGdpr)
                .build()
            paramsBuilder.setConsentDebugSettings(debugSettings)
        }
        consentInformation.requestConsentInfoUpdate(
            activity,
            paramsBuilder.build(),
            ConsentInfoUpdated(activity, callback),
            ConsentInfoFailed(callback)
        )
    }

    /**
     * Has no members. ConsentGatheringListener casts its instance to ConsentRevenueHandler.
     */
    interface ConsentGatheringCompleteListener
}
