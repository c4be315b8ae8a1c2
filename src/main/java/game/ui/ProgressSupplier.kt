/*
 * Reads the current progress from the view model's state each time it is invoked.
 */
package game.ui

class ProgressSupplier(private val viewModel: GamePlayViewModel) : Function0<Int> {
    override fun invoke(): Int = viewModel.getViewState().progress
}
