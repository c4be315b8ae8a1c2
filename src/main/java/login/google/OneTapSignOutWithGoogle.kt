/*
 * Signs the user out of Google Identity once state.signOutRequested is true, acting according to
 * the playlist sync phase. The effect runs again when either the flag or the phase changes. At
 * SyncPhase.Start it calls signOut and reports task.isSuccessful; at SyncPhase.Failed it shows a
 * toast and reports false. In any other phase it waits for the next change, and both outcomes
 * clear the flag.
 */
package login.google

import com.raldanor.musicplayer.R
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import app.compose.getLocalizedString
import syncplaylist.SyncPhase
import syncplaylist.SyncPlaylistLauncher
import app.util.toast
import com.google.android.gms.auth.api.identity.Identity

@Composable
fun OneTapSignOutWithGoogle(
    state: GoogleSignInState,
    onCompleteListener: (boolean: Boolean) -> Unit,
) {
    val activity = LocalContext.current as Activity
    val syncStatusState = SyncPlaylistLauncher.syncPhase.collectAsState(
        initial = SyncPlaylistLauncher.syncPhase.value
    )
    LaunchedEffect(key1 = state.signOutRequested, key2 = syncStatusState.value) {
        if (state.signOutRequested) {
            val status = syncStatusState.value
            if (status == SyncPhase.Start) {
                val client = Identity.getSignInClient(activity)
                // Only the complete listener acts, so success and failure both reach
                // onCompleteListener through task.isSuccessful.
                client.signOut().addOnSuccessListener {
                }.addOnFailureListener {
                }.addOnCompleteListener { task ->
                    onCompleteListener.invoke(task.isSuccessful)
                    state.signOutRequested = false
                }
            } else if (syncStatusState.value == SyncPhase.Failed) {
                // Toast the error...
                toast(getLocalizedString(R.string.sign_out_failed), true);
                onCompleteListener.invoke(false)
                state.signOutRequested = false
            }
        }
    }
}
