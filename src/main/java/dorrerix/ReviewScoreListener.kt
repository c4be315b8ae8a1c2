/*
 * Completion listener for a Play Services task: a successful task goes to the onSuccess callback,
 * a failed or cancelled one shows a localized error toast, and the outcome flags are logged either
 * way.
 */
package dorrerix

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.util.toast

class ReviewScoreListener(
    val onSuccess: (Task<*>) -> Unit,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            onSuccess.invoke(task)
        } else {
            toast(getLocalizedString(R.string.whats_wrong), true)
        }
        logInfoIfEnabled("success:" + task.isSuccessful + " cancel:" + task.isCanceled + " completed:" + task.isComplete, "ReviewScore")
    }
}
