/*
 * A composable function object that renders videoSection for the stored RecommendViewModel,
 * passing the stored flags with their lowest bit set through updateChangedFlags and ignoring the
 * changed argument.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class WrappedComposable(
    private val content: RecommendViewModel,
    private val flags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val updatedFlags = updateChangedFlags(flags or 1)
        videoSection(content, composer, updatedFlags)
    }
}
