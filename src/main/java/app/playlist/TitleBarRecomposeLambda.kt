/*
 * Recomposition body that calls emptyPlaylistState with text and the captured changed flags with
 * bit 1 set, via RecomposeScopeImplKt.e.
 */
package app.playlist

import androidx.compose.runtime.Composer

class TitleBarRecomposeLambda(
    private val text: String,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        emptyPlaylistState(androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1), p1, text)
    }
}
