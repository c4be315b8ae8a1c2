/*
 * Handles a failed first One Tap request by choosing between the add-account route and a second
 * request. The choice depends on retryEnabled, as captured when the listener was built, and on an
 * exact match of the exception message.
 */
package login.google

import android.app.Activity
import androidx.activity.result.IntentSenderRequest
import app.compose.logDebug
import app.compose.logWarning
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.OnFailureListener
import dynamic.install.TaskCallbackAdapter

internal class SignInFailureListener(
    private val retryEnabled: Boolean,
    private val handleNoMatchingCredential: () -> Unit,
    private val activity: Activity,
    private val clientId: String,
    private val nonce: String?,
    private val launchActivityResult: (IntentSenderRequest) -> Unit,
    private val onError: (String) -> Unit
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        logWarning("signIn ${exception.message}", "login_OneTapSignInWithGoogle")
        // The message must equal this text exactly; any other failure, and any failure once
        // retryEnabled is true, goes to the second request.
        if (!retryEnabled && exception.message == "16: Cannot find a matching credential.") {
            handleNoMatchingCredential()
        } else {
            logDebug("signUp-> start", "login_OneTapSignInWithGoogle")
            val client = Identity.getSignInClient(activity)
            // Unlike the first request, this one offers every account on the device, with no
            // authorized-account filter, and leaves auto-select off.
            val request = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setNonce(nonce)
                        .setServerClientId(clientId)
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                )
                .build()

            // A returned pending intent goes through SignUpIntentHandler to the caller's launcher;
            // a failure here is passed to onError as the exception's toString.
            client.beginSignIn(request)
                .addOnSuccessListener(SignUpIntentHandler(launchActivityResult, onError))
                .addOnFailureListener(TaskCallbackAdapter { onError(it.toString()) })
        }
    }
}
