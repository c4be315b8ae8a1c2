/*
 * Does the same work as SignInIntentHandler for the second, unfiltered request; it differs only in
 * its log text and in the "signUp" prefix it gives onError.
 */
package login.google

import androidx.activity.result.IntentSenderRequest
import app.compose.logWarning
import com.google.android.gms.auth.api.identity.BeginSignInResult

internal class SignUpIntentHandler(
    private val onIntentSender: (IntentSenderRequest) -> Unit,
    private val onError: (String) -> Unit
) : (BeginSignInResult) -> Unit {
    override fun invoke(result: BeginSignInResult) {
        // Exceptions from reading the pending intent or from the caller's launch callback are
        // caught here, logged, and passed to onError.
        try {
            val intentSender = result.pendingIntent.intentSender
            onIntentSender(IntentSenderRequest.Builder(intentSender).build())
        } catch (ex: java.lang.Exception) {
            logWarning(
                "signUp-> addOnSuccessListener err: ${ex.message}",
                "login_OneTapSignInWithGoogle"
            )
            onError("signUp ${ex.message}")
        }
    }
}
