/*
 * Runs Google One Tap sign-in from Compose whenever state.signInRequested turns true, and reports
 * either an ID token or an error code with a message. A LaunchedEffect keyed on that flag builds a
 * BeginSignInRequest; SignInIntentHandler passes the returned pending intent to intentLauncher,
 * whose result becomes a credential, while SignInFailureListener handles a failed begin. With no
 * matching account, the system add-account screen opens through addAccountLauncher, and its return
 * sets retryEnabled and raises the flag again, so the flow runs a second time. A received token
 * and each failure path set signInRequested back to false, so a later request can start the effect
 * again.
 */
package login.google

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import ads2.OpenAdHelper
import app.compose.logDebug
import app.compose.logWarning
import app.util.AnalyticsEvents as Analytics
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException

@Composable
fun OneTapSignInWithGoogle(
    state: GoogleSignInState,
    clientId: String,
    showOneTapUI: Boolean = false,
    nonce: String? = null,
    onTokenIdReceived: (String) -> Unit,
    onFailureListener: (Int, String) -> Unit,
) {
    // Set when the add-account screen returns. It is read when the next attempt builds its failure
    // listener and when an error is reported, and only that error report clears it.
    val retryEnabled = remember { mutableStateOf(false) }
    // The cast throws ClassCastException if the composition is not hosted in an Activity context.
    val activity = LocalContext.current as Activity
    val intentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            try {
                // Any other result, such as RESULT_CANCELED when the dialog is dismissed, is
                // reported as code 16.
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    val signInClient = Identity.getSignInClient(activity)
                    // Throws ApiException when the intent holds no credential, and the catch below
                    // turns that into a failure callback with its status code.
                    val credential = signInClient.getSignInCredentialFromIntent(result.data)
                    credential.googleIdToken?.let {
                        onTokenIdReceived(it)
                        state.signInRequested = false
                    }
                } else {
                    logDebug("Dialog closed by user self.", "login_OneTapSignInWithGoogle")
                    onFailureListener.invoke(16, "Dialog closed by user self.")
                    state.signInRequested = false
                }
            } catch (ex: ApiException) {
                logWarning(
                    "onResult err: ${ex.statusCode} ${ex.localizedMessage}",
                    "login_OneTapSignInWithGoogle"
                )
                onFailureListener.invoke(ex.statusCode, ex.message.toString())
                state.signInRequested = false
            }
        }
    )
    val addAccountLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            try {
                logDebug("intentLauncher result:$result", "login_OneTapSignInWithGoogle")
                // Both flags change on any return from the add-account screen, whatever its result
                // code. Raising signInRequested restarts the effect, and retryEnabled makes that
                // second run skip the add-account path.
                retryEnabled.value = true
                state.signInRequested = true
            } catch (ex: ApiException) {
                logDebug("intentLauncher exp:$ex", "login_OneTapSignInWithGoogle")
            }
        }
    )
    // Keyed on the flag, so the block runs again on every change; runs where the flag has just
    // gone false exit at the if below.
    LaunchedEffect(state.signInRequested) {
        if (state.signInRequested) {
            val onIntentSender: (IntentSenderRequest) -> Unit = { intentSenderRequest ->
                intentLauncher.launch(intentSenderRequest)
            }
            // Reports a sign-in error; the code is 16 after the user has already been sent to add an account.
            val noAccountsViewCloseSelf: (String) -> Unit = {
                val code = if (retryEnabled.value) 16 else -1000
                retryEnabled.value = false
                onFailureListener.invoke(code, it)
                state.signInRequested = false
                Analytics.logEvent(
                    "login_error",
                    errorMessage = it
                )
            }
            // SignInFailureListener calls this for the first no-match failure. It opens the
            // settings add-account screen limited to "com.google" accounts, then reports code 16
            // and clears the flag whether or not the launch succeeded.
            val noMatchingCredential: () -> Unit = {
                // In case a user does not have an account, we should prompt them to create one.
                try {
                    val intent = Intent(android.provider.Settings.ACTION_ADD_ACCOUNT)
                    intent.putExtra(
                        android.provider.Settings.EXTRA_ACCOUNT_TYPES,
                        arrayOf("com.google")
                    )
                    addAccountLauncher.launch(intent)
                    // Reached only when launch returned without throwing.
                    OpenAdHelper.skipNextForeground = true
                } catch (ex: java.lang.Exception) {
                    logDebug("handleNoMatchingCredential e:$ex", "login_OneTapSignInWithGoogle")
                }
                onFailureListener.invoke(16, "16: Cannot find a matching credential.")
                state.signInRequested = false
            }
            // If reading the pending intent or launching it fails, noAccountsViewCloseSelf reports
            // -1000, or 16 once retryEnabled is set.
            val signInIntentHandler = SignInIntentHandler(onIntentSender, noAccountsViewCloseSelf)
            logDebug("signIn-> start", "login_OneTapSignInWithGoogle")
            val client = Identity.getSignInClient(activity)

            // showOneTapUI decides whether only accounts that have already signed in to this app
            // are offered; auto-select lets a single eligible returning account be picked without
            // a tap.
            val request = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setNonce(nonce)
                        .setServerClientId(clientId)
                        .setFilterByAuthorizedAccounts(showOneTapUI)
                        .build()
                )
                .setAutoSelectEnabled(true)
                .build()

            // retryEnabled.value is copied into the listener here, so a later change does not
            // affect how this attempt's failure is handled.
            client.beginSignIn(request)
                .addOnSuccessListener(signInIntentHandler)
                .addOnFailureListener(
                    SignInFailureListener(
                        retryEnabled.value,
                        noMatchingCredential,
                        activity,
                        clientId,
                        nonce,
                        onIntentSender,
                        noAccountsViewCloseSelf
                    )
                )
        }
    }
}
