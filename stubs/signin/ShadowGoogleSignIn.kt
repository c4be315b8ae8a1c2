package signin

import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import java.util.Base64
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Stand-in (README: Stand-ins) for the device's Google sign-in service: Play services' Identity API, which the host
 * lacks (its beginSignIn fails with "API not available"). Bound as a Robolectric shadow (robolectric.properties) to
 * beginSignIn of the library's SignInClient (the class that Identity.getSignInClient creates), it answers with the
 * account chooser's intent; the device has one Google account, name [NAME], email [EMAIL], fixed here. The chooser's
 * answer ([accountChosen], which the host gives the activity, as the device's chooser does when the account is
 * picked) carries the success status and that account's credential with an id token made for the requesting app
 * (audience the server client id, with the request's nonce; unsigned), in the extras that the library's own
 * getSignInCredentialFromIntent reads. The rest of the client (sign-out, its Task plumbing) is the library's.
 */
@Implements(className = "com.google.android.gms.internal.auth-api.zbat")
class ShadowGoogleSignIn {
    @RealObject
    private lateinit var client: GoogleApi<*>

    @Implementation
    protected fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val options = request.googleIdTokenRequestOptions
        val chooser = Intent(ACTION_CHOOSE_ACCOUNT).setPackage("com.google.android.gms")
            .putExtra("client_id", options.serverClientId).putExtra("nonce", options.nonce)
        return Tasks.forResult(BeginSignInResult(PendingIntent.getActivity(client.applicationContext, 0, chooser,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)))
    }

    companion object {
        const val ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.api.identity.CHOOSE_ACCOUNT"
        const val NAME = "Sam Rivers"
        const val EMAIL = "sam.rivers@example.com"
        private const val SUBJECT = "100000000000000000001"

        /** The chooser's answer when the device's account is picked: the status and the credential, as extras. */
        @JvmStatic
        fun accountChosen(chooser: Intent): Intent {
            val claims = JsonObject().apply {
                addProperty("iss", "https://accounts.google.com")
                addProperty("aud", chooser.getStringExtra("client_id"))
                addProperty("sub", SUBJECT)
                addProperty("email", EMAIL)
                addProperty("email_verified", true)
                addProperty("name", NAME)
                chooser.getStringExtra("nonce")?.let { addProperty("nonce", it) }
            }
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val idToken = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
                encoder.encodeToString(claims.toString().toByteArray()) + "."
            // SignInCredential(id, displayName, givenName, familyName, profilePictureUri, password, googleIdToken,
            // phoneNumber, publicKeyCredential): its constructor is the library's own, not public.
            val credential = SignInCredential::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, android.net.Uri::class.java, String::class.java, String::class.java,
                String::class.java, PublicKeyCredential::class.java).apply { isAccessible = true }
                .newInstance(EMAIL, NAME, NAME.substringBefore(' '), NAME.substringAfter(' '), null, null, idToken, null, null)
            return Intent().also {
                SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, it, "status")
                SafeParcelableSerializer.serializeToIntentExtra(credential, it, "sign_in_credential")
            }
        }
    }
}
