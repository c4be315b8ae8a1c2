/*
 * Reads loadResult from the view model's current state on each call, so every call sees the latest
 * state.
 */
package clarify

class LoadingFlagGetter(
    private val viewModel: CoverClarifyViewModel,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val viewModel = this.viewModel
        val flag = viewModel.currentState().loadResult
        return flag
    }
}
