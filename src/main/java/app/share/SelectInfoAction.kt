package app.share

/**
 * Turns a chosen ShareCardInfo into a card-type change on the view model.
 */
internal class SelectInfoAction(private val viewModel: ShareViewModel) : (ShareCardInfo) -> Unit {
    override fun invoke(info: ShareCardInfo): Unit = viewModel.handleAction(ShareAction.ChangeCardType(info))
}
