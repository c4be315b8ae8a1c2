/*
 * Reloads the game list off the main thread, swaps it into the controller's pending banners, then
 * publishes a new view state.
 */
package game.ui

import app.game.compose.GameListLoader
import kotlinx.coroutines.CoroutineScope
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameListInitJob(private val viewModel: GameBannerController) {

    suspend fun init() {
        val gameList = GameDataManager.gameList

        // The loader block runs on the IO dispatcher, so this call suspends until the list is
        // built.
        val newList = withContext(Dispatchers.IO, GameListLoader(null) as suspend CoroutineScope.() -> List<UIGameInfo>)

        // Clearing before adding replaces the contents rather than appending to an older list.
        viewModel.pendingBanners.apply {
            clear()
            addAll(newList)
        }

        // A fresh state object is assigned, so showNoNetDialog is copied from the current state to
        // keep it from being lost.
        viewModel.viewState.value = GameListViewState(false, viewModel.viewState.value.showNoNetDialog)
    }

}
