/*
 * Renders a Google sign-in button inside a Column and connects it to one-tap sign-in through a
 * shared GoogleSignInState. A click checks the network and then calls requestSignIn(true) on that
 * state, which is also passed to OneTapSignInWithGoogle. That component delivers either a token to
 * onTokenIdReceived or a failure code and message to the listener here. The state's isEnabled flag
 * both disables the button and triggers onStart.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.R
import androidx.compose.ui.res.stringResource
import app.compose.getLocalizedString
import app.util.NetworkMonitor
import app.util.toast
import androidx.compose.ui.graphics.Color
import login.google.GoogleSignInState
import login.google.OneTapSignInWithGoogle

@Composable
fun ColumnScope.GoogleSignInButton(
    state: GoogleSignInState,
    onTokenIdReceived: (String) -> Unit,
    onStart: () -> Unit,
    onFailure: () -> Unit
) {
    val loading = state.isEnabled
    // Because the effect is keyed on the flag, it reruns only when the flag changes, so onStart
    // fires once per switch to true and not on each recomposition.
    LaunchedEffect(loading) {
        if (state.isEnabled) onStart()
    }
    OneTapSignInWithGoogle(
        state = state,
        clientId = stringResource(app.R.string.default_web_client_id),
        onTokenIdReceived = {
            onTokenIdReceived(it)
        },
        onFailureListener = { code, msg ->
            // code 16: dismissed by the user, no message shown
            if (code != 16) {
                // The first matching substring wins, and any other message gets the generic retry
                // toast. onFailure is called afterwards in every case, including code 16.
                when {
                    msg.contains("28436") -> {
                        getLocalizedString(R.string.err_google_sign_in_28436)
                            .toast(true)
                    }

                    msg.contains("28439") -> {
                        getLocalizedString(R.string.err_google_sign_in_28439)
                            .toast(true)
                    }

                    else -> {
                        getLocalizedString(R.string.snack_try_again)
                            .toast(true)
                    }
                }
            }
            onFailure()
        }
    )

    // align is available only from ColumnScope, which is why the composable is declared as a
    // ColumnScope extension.
    val modifier = Modifier
        .padding(horizontal = 20.dp)
        .defaultMinSize(minWidth = 40.dp, minHeight = 80.dp)
        .align(alignment = Alignment.CenterHorizontally)
    Button(
        modifier = modifier,
        enabled = !loading,
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
        onClick = {
            if (NetworkMonitor.isNetworkAvailable().not()) {
                getLocalizedString(R.string.switch_network)
                    .toast(true)
                // Leaves only the click lambda, skipping requestSignIn when no network is
                // available.
                return@Button
            }
            state.requestSignIn(true)
        },
        content = {
            Image(
                modifier = Modifier
                    .fillMaxSize(),
                imageVector = ImageVector.vectorResource(app.R.drawable.ic_google_sign_in),
                contentDescription = "google sign in button",
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )
        }
    )
}
