package app.ui.widget

class SetFlagTrueAction(private val viewState: PlayingListViewModel) : () -> Unit {
    override fun invoke() {
        // This only sets the flag to true and never clears it.
        viewState.isRefreshing.value = true
    }
}
