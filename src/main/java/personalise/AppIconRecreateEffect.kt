/*
 * Waits for an app-icon change to finish, with a ten-second timeout job and a state watcher that
 * share recomposeState. When the flag is still true at the timeout, the job shows a failure notice
 * and sets it false. The watcher sees each false value, restarts the activity and then cancels the
 * scope.
 */
package personalise

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.RecreateActivity
import app.dallezo.NotificationHelper
import app.context.AppContext
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

suspend fun AppIconRecreateEffect(
    scope: CoroutineScope,
    recomposeState: MutableState<Boolean>
) {
    scope.launch {
        delay(10000L)

        if (recomposeState.value) {
            logInfoIfEnabled(
                "recreate from timeout",
                "recreate"
            )
            NotificationHelper.showNotification(
                getLocalizedString(R.string.fail_to_change_app_icon)
            )
            // Setting false here feeds the collector below, so a timed-out change still restarts
            // the activity.
            recomposeState.value = false
        }
    }

    // snapshotFlow emits the current value first, so a flag that is already false restarts after
    // the wait.
    snapshotFlow { recomposeState.value }
        .collectLatest { value ->
            if (!value) {
                // collectLatest drops this wait if the flag turns true again within 500 ms.
                delay(500L)

                RecreateActivity.IconLauncher.restartWithIcon(AppContext.getAppContext())

                // Cancelling the scope stops the timeout job if it is still waiting.
                scope.cancel()
            }
        }
}
