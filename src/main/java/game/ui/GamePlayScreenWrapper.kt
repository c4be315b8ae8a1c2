/*
 * Renders GameChoiceList with the stored games and the retry and select callbacks. It passes the
 * captured flags, ORed with 1, through updateChangedFlags and ignores the changed value it
 * receives.
 */
package game.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class GamePlayScreenWrapper(
    private val games: List<UIGameInfo>,
    private val onRetry: () -> Unit,
    private val onSelect: (UIGameInfo) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val e = updateChangedFlags(changedFlags or 1)
        GameChoiceList(games, onRetry, onSelect, composer, e)
    }
}
