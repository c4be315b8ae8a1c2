/*
 * Callback that sets the view model's needReloadOnNet flag to true.
 */
package newsdetail

class SetNoNetworkFlagAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.needReloadOnNet = true
    }
}
