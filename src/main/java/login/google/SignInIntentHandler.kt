/*
 * Turns a successful begin-sign-in result into an IntentSenderRequest and hands it to the caller's
 * launcher.
 */
package login.google

import androidx.activity.result.IntentSenderRequest
import app.compose.logWarning
import com.google.android.gms.auth.api.identity.BeginSignInResult

internal class SignInIntentHandler(
    private val onIntentSender: (IntentSenderRequest) -> Unit,
    private val onError: (String) -> Unit
) : (BeginSignInResult) -> Unit {
    override fun invoke(result: BeginSignInResult) {
        try {
            val intentSender = result.pendingIntent.intentSender
            onIntentSender(IntentSenderRequest.Builder(intentSender).build())
        } catch (ex: java.lang.Exception) {
            // Any exception from reading the pending intent or launching it is reported with a
            // "signIn" prefix instead of showing sign-in UI.
            onError("signIn ${ex.message}")
            logWarning("signIn ${ex.message}", "login_OneTapSignInWithGoogle")
        }
    }
}
