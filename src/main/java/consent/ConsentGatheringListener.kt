/*
 * Forwards a dismissed form's error, or null, to the listener, which must be a
 * ConsentRevenueHandler or the cast throws ClassCastException, then updates AdConsentState's GDPR
 * flag.
 */
package consent

import ads2.AdConsentState
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import app.callback.ConsentRevenueHandler

class ConsentGatheringListener(
    private val listener: ConsentManager.ConsentGatheringCompleteListener
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        (listener as ConsentRevenueHandler).handleConsentResult(formError)
        AdConsentState.setGdpr(
            ConsentManager.isConsentFormUnneeded()
        )
    }
}
