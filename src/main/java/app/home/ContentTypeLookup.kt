/*
 * Returns the content type of the adList entry at the given index; a null index throws.
 */
package app.home

internal class ContentTypeLookup(private val viewModel: VideoListViewModel) : Function1<Int?, Any> {
    override fun invoke(index: Int?): Any {
        return viewModel.adList.get(index!!).contentType()
    }
}
