/*
 * Loads one game's details, pushes them into the play view model and starts the game, or dismisses
 * loading when the game is missing. It then logs a b_inload event. It serves as the view model's
 * launch block through invoke.
 */
package game.ui

import kotlinx.coroutines.CoroutineScope
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GamePlayInitJob(private val viewModel: GamePlayViewModel, private val sourcePage: String,
    private val gameId: Int) : suspend (CoroutineScope) -> Unit {

    suspend fun init() {
        // Both lookups run on IO; info is null whenever no list entry has this gameId, even if
        // getGameById finds one.
        val info = withContext(Dispatchers.IO) {
            val entry = GameDataManager.gameList.firstOrNull { it.gameId == gameId }
            val gameBean = GameDataManager.getGameById(gameId)
            entry?.run {
                // offlineUrl is taken from the separately fetched game's jump URL and becomes null
                // when either lookup along that chain is null.
                copy(offlineUrl = gameBean?.jumpInfo?.url)
            }
        }
        viewModel.gameInfo = info

        if (info == null) {
            viewModel.dismissLoading()
        } else {
            viewModel.viewState = viewModel.viewState.copy(
                title = info.title, icon = info.horizontalIcon, isHorizontalGame = info.isHorizontal,
                progress = 1,
            )
            viewModel.startGame(info)
        }

        AnalyticsLogger.logEvent(
            "b_inload", sourcePage = sourcePage,
            keyword = viewModel.gameInfo?.title,
            gameId = gameId, adPosition = if (viewModel.gameInfo?.offlineUrl.isNullOrEmpty()) "0" else "1",
        )
    }

    /** Run as the view model's launch block. */
    override suspend fun invoke(scope: CoroutineScope) = init()
}
