package app.share

/**
 * Turns a chosen ShareAction into a card-type change on the view model.
 */
internal class SelectInfoAction(private val viewModel: ShareViewModel) : (ShareAction) -> Unit {
    override fun invoke(info: ShareAction): Unit = viewModel.handleAction(ShareAction2.ChangeCardType(info))
}
