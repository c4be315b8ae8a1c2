package game.ui

import app.game.compose.GameListLoader
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameListInitJob(private val viewModel: GameListViewModel) {

    suspend fun init() {
        val gameList = GameDataManager.gameList

        val newList = withContext(Dispatchers.IO, GameListLoader())

        // The pending list is replaced, not merged, and loading is cleared only after it is
        // filled.
        viewModel.pendingBanners.apply {
            clear()
            addAll(newList)
        }

        viewModel.viewState.value = viewModel.viewState.value.copy(loading = false)
    }

}
