/*
 * Adapts PlayBackSetting to a (Composer, Int) lambda; the incoming changed value is ignored, and
 * the stored flags with the lowest bit set are passed instead.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

internal class ContentLambda(
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        PlayBackSetting(
            composer,
            RecomposeScopeImplKt.e(changedFlags or 1),
        )
    }
}
