/*
 * Shows a logout button tied to Google One Tap sign-out through a shared GoogleSignInState.
 * OneTapSignOutWithGoogle receives that same state and the completion callback. When the network
 * is available, a click calls onStartLogout, syncs playlists if needed, and then marks the state
 * completed. Without a network, the click only shows an error toast.
 */
package app.login.ui2

import com.raldanor.musicplayer.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.getLocalizedString
import app.util.NetworkMonitor.isNetworkAvailable
import app.util.toast
import app.sync.SyncManager
import login.google.GoogleSignInState
import login.google.OneTapSignOutWithGoogle
import syncplaylist.SyncPlaylistLauncher
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun LogoutDialog(
    logoutState: GoogleSignInState,
    onStartLogout: () -> Unit,
    onCompleteListener: (Boolean) -> Unit,
) {
    // Receives the same state object that the click below marks completed, and passes
    // onCompleteListener through unchanged.
    OneTapSignOutWithGoogle(logoutState, onCompleteListener)

    val buttonModifier = Modifier
        .padding(horizontal = 16.dp)
        .sizeIn(minWidth = 220.dp, minHeight = 40.dp)

    Button(
        onClick = {
            if (!isNetworkAvailable()) {
                toast(getLocalizedString(R.string.google_mulogina_no_network_error), true)
            } else {
                onStartLogout()

                // The playlist sync is launched only when SyncManager reports pending changes, and
                // always before the state is marked completed.
                if (SyncManager.needsSync) {
                    SyncPlaylistLauncher.performSyncPlaylist()
                }

                // This is the last step of a successful click; onStartLogout and any sync launch
                // have already run.
                logoutState.setCompleted(true)
            }
        },
        modifier = buttonModifier,
        enabled = !logoutState.isEnabled,
        shape = RoundedCornerShape(20),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        content = buttonContent,
    )
}

@Composable
fun rememberLogoutState(): GoogleSignInState {
    // remember keeps one GoogleSignInState across recompositions, so the button and the sign-out share
    // it.
    return remember { GoogleSignInState() }
}
