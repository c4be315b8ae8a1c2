package app.ui.widget

import androidx.activity.result.ActivityResult

/**
 * Activity-result callback that discards every result, whatever its code.
 */
object IgnoreActivityResult : Function1<ActivityResult, Unit> {
    override fun invoke(it: ActivityResult) {
        // The result is not needed.
    }
}
