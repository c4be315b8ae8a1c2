/*
 * Turns an index into that index plus its adList entry's keyOffset.
 */
package app.home

class MostPlayedOffsetLambda(
    private val viewModel: VideoListViewModel,
) : Function1<Int, Int> {
    override fun invoke(it: Int): Int =
        it + viewModel.adList[it].keyOffset
}
