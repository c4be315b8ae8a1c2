package app.ui.widget

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SetRingtoneDialogCoroutine(
    val dialogState: f0.q0_2
) : suspend (gs.x_2) -> Unit {
    /**
     * Suspends until the state's operation completes and discards its result.
     */
    override suspend fun invoke(scope: gs.x_2) {
        // Calls the state's suspending operation with 0 and its default arguments
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            f0.q0_2.g(dialogState, 0, null, continuation, 6)
        }
    }
}
