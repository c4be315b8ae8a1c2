package app.share

// Simple function wrapper to toggle selection in intEvents list
class ToggleSelectionAction(
    private val viewModel: ShareLyricsViewModel,
    private val index: Int
) : () -> Unit {
    /**
     * Adds the index if absent, removes it if present; repeated calls alternate.
     */
    override fun invoke() {
        val selectedSet = viewModel.intEvents
        if (selectedSet.contains(index)) {
            selectedSet.remove(index)
        } else {
            selectedSet.add(index)
        }
    }
}
