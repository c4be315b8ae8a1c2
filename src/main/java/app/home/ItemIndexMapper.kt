/*
 * Adds adList's offset at a position to that position, so 3 with offset 1 gives 4.
 */
package app.home

class ItemIndexMapper(private val viewModel: VideoListViewModel) :
    Function1<Int, Int> {

    override fun invoke(paramInt: Int): Int = paramInt + viewModel.adList[paramInt].offset
}
