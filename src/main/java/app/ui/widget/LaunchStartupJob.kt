/*
 * This callback sets the rating score step in AppPrefs to 3, then launches OpenStoreCoroutine in
 * the given scope with the result holder and context.
 */
package app.ui.widget

import android.content.Context
import app.dallezo.AppPrefs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchStartupJob constructor(
    private val context: Context,
    private val resultHolder: Ref.ObjectRef<*>,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // This runs synchronously, so the preference is already set before the coroutine starts.
        AppPrefs.setRatingScoreStep(3)
        scope.launch {
            OpenStoreCoroutine(resultHolder, context)
        }
    }
}
