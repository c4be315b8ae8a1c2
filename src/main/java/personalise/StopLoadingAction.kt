/*
 * Dismisses the applying page as a manual rather than automatic close, and cancels any running
 * download job.
 */
package personalise

/**
 * 停止加载
 */
class StopLoadingAction(
    private val viewModel: ApplyingPageState
) : () -> Unit {

    override fun invoke() {
        viewModel.dismiss(auto = false)
        viewModel.downloadJob?.cancel()
    }
}
