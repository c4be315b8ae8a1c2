/*
 * Handles a "not sure" choice: it records an analytics event, starts background logging for the
 * source, then reports true.
 */
package app.ui.widget

import app.util.AnalyticsEvents
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotSureAction(
    private val source: String,
    private val onResult: Function1<Boolean, Unit>
) : Function0<Unit> {
    override fun invoke() {
        AnalyticsEvents.matchInfo("not_sure")
        AppScopes.getScope().launch(Dispatchers.IO) {
            logUnselectFixInfo(source)
        }
        // Runs at once, without waiting for the background logging.
        onResult.invoke(true)
    }
}
