/*
 * Maps a list index to the content type of that adList entry.
 */
package app.home

class MostPlayedContentTypeLambda(private val viewModel: VideoListViewModel) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return viewModel.adList[index].contentType()
    }
}
