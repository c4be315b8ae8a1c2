/*
 * Function object Compose can call with a Composer to rerun GameListItem for one captured game and
 * its click handler.
 */
package game.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposes [GameListItem] with the captured arguments.
 */
class GameItemLambda(
    private val gameInfo: UIGameInfo,
    private val onClick: () -> Unit,
    private val index: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        GameListItem(gameInfo, onClick, p1, updateChangedFlags(index or 1))
    }
}
