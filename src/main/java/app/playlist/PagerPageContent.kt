/*
 * Renders one pager page by finding the page at the given index in slider.pages. It then shows
 * AddPlaylistItemPage with that page's id, the target id, a list built from slider.selection and
 * slider.handler.
 */
package app.playlist

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

class PagerPageContent(
    private val slider: SliderComposable,
    private val targetId: String
) {


    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        intValue: Int,
    ) {
        // An index outside slider.pages throws here.
        val item = (slider.pages[intValue])
        val list = kotlin.collections.CollectionsKt.i1(slider.selection)
        AddPlaylistItemPage(
            item.id,
            targetId,
            list,
            slider.handler
        )
    }


}
