/*
 * Suspending lambda that runs a PagerState call on dialogState.
 * suspendCoroutineUninterceptedOrReturn returns at once if that call finishes without suspending.
 * Otherwise it resumes through the continuation when the call completes.
 */
package app.ui.widget

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SetRingtoneDialogCoroutine(
    val dialogState: androidx.compose.foundation.pager.PagerState
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Calls the state's suspending operation with 0 and its default arguments
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            androidx.compose.foundation.pager.PagerState.g(dialogState, 0, null, continuation, 6)
        }
    }
}
