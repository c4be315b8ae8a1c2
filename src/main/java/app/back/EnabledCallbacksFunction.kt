/*
 * Zero-argument callback that calls the dispatcher's updateEnabledCallbacks each time it is
 * invoked.
 */
package app.back

class EnabledCallbacksFunction(
    private val dispatcher: OnBackPressedDispatcher
) : Function0<Unit> {
    override fun invoke() {
        dispatcher.updateEnabledCallbacks()
    }
}
