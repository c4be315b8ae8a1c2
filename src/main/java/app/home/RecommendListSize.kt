/*
 * Returns how many pending items the recommend view model currently holds.
 */
package app.home

class RecommendListSize(private val viewModel: RecommendViewModel) : () -> Int {
    override fun invoke(): Int {
        return viewModel.pendingItems.size
    }
}
