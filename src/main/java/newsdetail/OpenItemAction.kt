/*
 * Click handler that sends the item's link as CopyLink, or empty text when the item or its link is
 * null.
 */
package newsdetail

class OpenItemAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        val link = viewModel.newsItem?.link.orEmpty()
        viewModel.handleAction(NewsAction.CopyLink(link))
    }
}
