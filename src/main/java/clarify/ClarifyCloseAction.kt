/*
 * Close callback: it clears the shared loading flag, then moves the view model's state to page
 * step 2 with loadResult false, keeping useClarify unchanged.
 */
package clarify

import androidx.compose.runtime.MutableState

class ClarifyCloseAction(
    private val viewModel: CoverClarifyViewModel,
    private val loadingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val closing = loadingState
        closing.value = false
        val viewModel = this.viewModel
        val current = viewModel.currentState()
        val mutableStateOf = viewModel.state
        val next = current.copy(pageStep = 2, loadResult = false)
        mutableStateOf.value = next
    }
}
