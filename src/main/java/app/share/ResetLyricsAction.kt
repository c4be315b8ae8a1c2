/*
 * Forwards a no-argument call to the view model as BackAction.
 */
package app.share

internal class ResetLyricsAction(private val viewModel: ShareViewModel) : () -> Unit {
    override fun invoke(): Unit = viewModel.handleAction(ShareAction.BackAction)
}
