package game.ui

import com.raldanor.game.GameDataManager.loadGameList
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameListInitJob(private val viewModel: GameBannerController) {

    suspend fun init() {
        val gameList = GameDataManager.gameList

        val newList = withContext(Dispatchers.IO) { loadGameList() }

        // The pending list is replaced, not merged, and loading is cleared only after it is
        // filled.
        viewModel.pendingBanners.apply {
            clear()
            addAll(newList)
        }

        viewModel.viewState.value = GameListViewState(false, viewModel.viewState.value.showNoNetDialog)
    }

}
