/*
 * Handles dismissal of a consent form by showing and logging any error, logging the current
 * consent state and running the caller's callback. It then pushes the GDPR flag to AdConsentState.
 */
package consent

import android.app.Activity
import android.widget.Toast
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import ads2.AdConsentState

class ConsentFormDismissListener(
    private val activity: Activity,
    private val onDismiss: () -> Unit
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
            // The error is also logged as a warning, with its code and message.
            val msg = "%s: %s".format(error.errorCode, error.message)
            ConsentManager.logConsent(msg, true)
        }
        ConsentManager.logConsent(
            "gatherConsent-> canRequestAds:${ConsentManager.canRequestAds()} " +
                    "gdpr:${ConsentManager.isConsentFormUnneeded()} " +
                    "isPrivacyOptionsRequired:${ConsentManager.isPrivacyOptionsRequired()}", false
        )
        // Runs before setGdpr, so the callback sees the GDPR flag as it was before this update.
        onDismiss()
        AdConsentState.setGdpr(ConsentManager.isConsentFormUnneeded())
    }
}
