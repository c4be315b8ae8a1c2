/*
 * Takes a finished token-fetch task and, on success, logs the token and passes it to sendToken.
 */
package fcm

import app.compose.logDebug
import app.util.AppScopes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.raldanor.musicplayer.fcm.AppFirebaseMessagingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FcmTokenListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // A failed task is ignored, with nothing logged or retried.
        if (task.isSuccessful) {
            val token = task.result
            "on newToken listener: $token".logDebug("firebase")
            // The send runs on an IO coroutine, so onComplete returns without waiting.
            AppScopes.appScope().launch(Dispatchers.IO) {
                AppFirebaseMessagingService.sendToken(token)
            }
        }
    }
}
