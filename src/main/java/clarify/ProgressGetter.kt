/*
 * Returns useClarify from the view model's current state, re-read on every call.
 */
package clarify

class ProgressGetter(
    private val viewModel: CoverClarifyViewModel,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val viewModel = this.viewModel
        val flag = viewModel.currentState().useClarify
        return flag
    }
}
