package app.ui.mine

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import feedback.FeedbackPage
import kotlin.jvm.functions.Function4

class PagerPageLambda(
    private val pageIds: List<Int>,
    private val subtitle: String
) : Function4<PagerScope, Int, Composer, Int, Unit> {

    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, flags: Int) {
        // getOrNull makes an out-of-range page fall through to the empty branch instead of
        // throwing.
        val pageRes = pageIds.getOrNull(page)
        when (pageRes) {
            2131952016 -> {
                // Each branch has its own group key, so switching pages does not reuse another
                // branch's slots.
                composer.startReplaceableGroup(-964019965)
                ReasonScreen(composer, 0)
                composer.endReplaceableGroup()
            }
            2131952024 -> {
                composer.startReplaceableGroup(180202472)
                FeedbackPage(subtitle, null, composer, 0, 2)
                composer.endReplaceableGroup()
            }
            else -> {
                // An empty group keeps group structure consistent for unknown pages.
                composer.startReplaceableGroup(180278825)
                composer.endReplaceableGroup()
            }
        }
    }
}
