package app.back

import androidx.activity.ComponentActivity

class ActivityRunnable(
    @JvmField val activity: ComponentActivity,
    @JvmField val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            // action 0 hands the activity to ComponentActivity.b, any other value performs the back press
            0 -> ComponentActivity.b(activity)
            else -> try {
                // Calling onBackPressed() after the activity's state was saved can fail.
                // Those specific errors are swallowed and all others are rethrown.
                activity.onBackPressed()
            } catch (exception: IllegalStateException) {
                // Only this exact message is tolerated; any other IllegalStateException, including
                // a reworded one, propagates.
                if (
                    exception.message != "Can not perform this action after onSaveInstanceState"
                ) {
                    throw exception
                }
            } catch (exception: NullPointerException) {
                // Matched by exact text, so only this null host-handler case is tolerated and
                // every other null-pointer exception propagates.
                if (
                    exception.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                ) {
                    throw exception
                }
            }
        }
    }
}
