/*
 * Collects the premium state from BillingManager and, for each emitted boolean, runs
 * RecommendToggleTask with the view model and that value inside withIoContext. The caller stays
 * suspended for as long as the flow keeps emitting.
 */
package app.home

import billing.BillingManager
import app.compose.withIoContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class InitDataLoginCollector(private val viewModel: RecommendViewModel, continuation: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()
    suspend fun run() {
        BillingManager.getPremiumState().collect(EmitLoginState(viewModel))
    }
    private class EmitLoginState(private val viewModel: RecommendViewModel) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val v = value
            withIoContext {
                RecommendToggleTask(viewModel, v, null).invokeSuspend(Unit)
            }
        }
    }
}
