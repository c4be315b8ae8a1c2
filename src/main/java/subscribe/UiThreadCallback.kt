package subscribe

import android.app.Activity

import app.ui2.BackgroundTask

/**
 * Lets the flag be handed to the view model on the UI thread, whatever thread invokes this.
 */
class UiThreadCallback(val activity: Activity, val owner: SubscribeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Task variant 1 of the shared runnable, run on the main thread
        activity.runOnUiThread(BackgroundTask(1, owner, p1))
    }

}
