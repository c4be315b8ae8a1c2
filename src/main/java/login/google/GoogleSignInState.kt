package login.google

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * The Google sign-in and sign-out requests, shared by the buttons that raise them and by
 * OneTapSignInWithGoogle / OneTapSignOutWithGoogle, which run them and clear them when done.
 */
@Stable
class GoogleSignInState {
    /** Set from a tap on the sign-in button until One Tap reports a token or a failure. */
    var signInRequested by mutableStateOf(false)

    /** Set from a sign-out request until Google's sign-out completes. */
    var signOutRequested by mutableStateOf(false)

    /** The sign-in button shows as busy and ignores taps while a sign-in runs. */
    val isEnabled: Boolean get() = signInRequested

    /** Starts (true) or drops (false) a sign-in. */
    fun requestSignIn(request: Boolean) {
        signInRequested = request
    }
}

@Composable
fun rememberSignInState(): GoogleSignInState = remember { GoogleSignInState() }
