/*
 * Shows the merge dialog while syncPending is set and, inside one LaunchedEffect, runs two
 * collectors. One maps network state and the sync counter to a SyncState and calls
 * performSyncPlaylist. The other reruns server-to-local diff collection when connectivity or the
 * tracked activity changes while logged in. The effect then issues an initial sync request.
 */
package syncplaylist

import com.raldanor.musicplayer.R
import account.AccountManager
import account.ServerToLocalDiffCollector
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.compose.getLocalizedString
import app.compose.showTextDialog
import app.theme.currentTextStyle
import app.util.ActivityTracker
import app.util.NetworkMonitor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun LaunchSyncPlaylist() {

    if (SyncPlaylistLauncher.syncPending.value) {
        GuideMergeDialog(onResult = GuideMergeResultHandler)
    }

    // Keyed on Unit, so the collectors and the request start once per entry into composition and
    // are cancelled when it leaves.
    LaunchedEffect(Unit) {
        // counterState.value is read once here, so only the flow in place when the effect starts
        // is combined.
        launch {
            // A counter of 1 starts work and each request after it (above 1) syncs again. Anything else, or
            // no connection, cancels by config. distinctUntilChanged drops only a repeated NOT_WORK,
            // so each request while connected runs a sync (a later one maps to the same state).
            combine(
                NetworkMonitor.networkStateFlow,
                SyncPlaylistLauncher.counterState.value,
            ) { networkState, counter ->
                when {
                    // No network wins over the counter: a counter of 3 while offline still yields
                    // NOT_WORK.
                    !networkState -> SyncState.NOT_WORK
                    counter == 1 -> SyncState.AWAIT_RUNNING
                    counter > 1 -> SyncState.WAIT_COMPLETED
                    else -> SyncState.NOT_WORK
                }
            }
                .distinctUntilChanged { old, new -> old == new && new == SyncState.NOT_WORK }
                .collectLatest { state ->
                    when (state) {
                        // collectLatest cancels a sync that is still running when a newer state
                        // arrives, so only the latest request finishes.
                        SyncState.AWAIT_RUNNING -> SyncPlaylistLauncher.performSyncPlaylist()
                        SyncState.WAIT_COMPLETED -> SyncPlaylistLauncher.performSyncPlaylist()
                        else -> {}
                    }
                }
        }
        // Pairs are compared whole, so a new activity with the same network state still triggers a
        // run.
        launch {
            combine(
                NetworkMonitor.networkStateFlow,
                ActivityTracker.tracker,
            ) { networkState, activity -> networkState to activity }
                .distinctUntilChanged()
                .collectLatest {
                    // Reads availability fresh rather than using the emitted networkState.
                    val lastNetworkState = NetworkMonitor.isNetworkAvailable()
                    if (lastNetworkState && AccountManager.loggedInState.value) {
                        ServerToLocalDiffCollector()(true)
                    }
                }
        }

        SyncPlaylistLauncher.requestSync(true)
    }

}

@Composable
fun GuideMergeDialog(onResult: (Boolean) -> Unit) {
    val title: String = getLocalizedString(R.string.remove_playlists)
    val message: AnnotatedString = buildAnnotatedString {
        append(getLocalizedString(R.string.remove_play_connected_desc))
        append(" ")
        withStyle(
            style = SpanStyle(
                color = currentTextStyle().color
            )
        ) {
            append(getLocalizedString(R.string.desc_sync_playlist))
        }
    }
    val actionText = getLocalizedString(R.string.common_confirm)
    val cancelText = getLocalizedString(R.string.common_cancel)
    // Only onConfirm forwards to onResult, passing the Boolean the dialog supplies; onDismiss does
    // nothing.
    showTextDialog(
        title = title,
        message = message.text,
        confirmText = actionText,
        onDismiss = {},
        onConfirm = { onResult(it) },
        cancelable = true,
        cancelText = cancelText
    )
}
