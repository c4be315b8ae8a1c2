/*
 * Composable wrapper that renders one recommended item through VipRecommendPage.RecommendItem,
 * using the stored section and item ids and passing the stored flags with their lowest bit set.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SectionItemContent(
    private val sectionId: Int,
    private val itemId: Int,
    private val theme: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, saveable: Int) {
        VipRecommendPage.RecommendItem(
            sectionId,
            itemId,
            updateChangedFlags(theme or 1),
            composer
        )
    }
}
