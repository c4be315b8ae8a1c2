/*
 * Shows the room-join flow while the shared title is non-empty: a loading dialog first, then a
 * result dialog chosen by the code JoinRoomSuspend writes into joinState, where -1 means still
 * pending. Codes 404 and 510 show a room-removed message with a retry, and 0 shows a creation
 * failure with a retry. Any other code, or a cancel, clears the title, which removes the whole
 * page on the next recomposition.
 */
package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.compose.MessageDialog
import app.intent2.PlayerUiState
import app.compose.CenterDialog
import app.util.AnalyticsEvents
import app.util.R
import kotlinx.coroutines.launch

@Composable
fun JoinDalleZoPage() {
    val userName = PlayerUiState.title.value
    if (userName.isNotEmpty()) {
        // remember keeps the join code across recompositions, so a result is not lost when the
        // page redraws.
        val joinState = remember { mutableStateOf(-1) }
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so the first join runs once when the page enters composition, not on each
        // recomposition.
        LaunchedEffect(key1 = Unit) {
            scope.launch { JoinRoomSuspend(joinState) }
        }
        if (joinState.value != -1) {
            if (listOf(404, 510).contains(joinState.value)) {
                // Sends the analytics event once each time this branch enters composition, not on
                // every recomposition.
                LaunchedEffect(key1 = Unit) {
                    AnalyticsEvents.send("findnew_win_show")
                }
                CenterDialog(
                    content = stringResource(if (joinState.value == 510) R.string.room_removed else R.string.room_removed_by_host),
                    confirm = stringResource(R.string.main_confirm_ready),
                    cancel = stringResource(R.string.common_cancel),
                    onClick = { isConfirm ->
                        if (isConfirm) {
                            // Resetting to -1 brings back the loading dialog until the retry
                            // reports a new code.
                            joinState.value = -1
                            scope.launch { JoinRoomSuspend(joinState) }
                        } else {
                            PlayerUiState.title.value = ""
                        }
                    },
                )
            } else if (joinState.value == 0) {
                CenterDialog(
                    confirm = stringResource(R.string.failed_to_create_room),
                    cancel = stringResource(R.string.common_cancel),
                    onClick = { isConfirm ->
                        if (isConfirm) {
                            joinState.value = -1
                            scope.launch { JoinRoomSuspend(joinState) }
                        } else {
                            PlayerUiState.title.value = ""
                        }
                    },
                )
            } else {
                PlayerUiState.title.value = ""
            }
        } else {
            MessageDialog(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                backgroundColor = Color.Transparent,
                close = EmptyCallback,
                content = stringResource(R.string.loading),
            )
        }
    }
}
