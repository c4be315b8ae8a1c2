/*
 * Sends the back action to the view model when invoked.
 */
package app.home

internal class ClearStateAction(private val viewModel: RecommendViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(HomeAction.BackAction)
    }
}
