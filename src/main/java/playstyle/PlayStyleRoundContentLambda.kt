/*
 * Content lambda that renders RoundCover with the captured index and title, setting bit 0 of
 * changed before passing it through updateChangedFlags.
 */
package playstyle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PlayStyleRoundContentLambda(
    private val index: Int,
    private val title: String?,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, identity: Int) {
        val stableId = changed or 1
        val changed = updateChangedFlags(stableId)
        RoundCover(index = index, title = title, changed = changed, composer = composer)
    }
}
