package consent

import android.app.Activity
import app.callback.ConsentRevenueHandler
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The consent information is up to date: the consent form shows if the user must still answer
 * it, and the handler hears the outcome (null when there was no error).
 */
class ConsentInfoUpdated(
    private val activity: Activity,
    private val handler: ConsentRevenueHandler,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error: FormError? ->
            handler.handleConsentResult(error)
        }
    }
}

/** The consent information could not be updated: the handler hears the error. */
class ConsentInfoFailed(
    private val handler: ConsentRevenueHandler,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        handler.handleConsentResult(error)
    }
}
