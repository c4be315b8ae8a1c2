package game.ui

import app.util.AnalyticsLogger
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GamePlayInitJob(private val viewModel: GamePlayViewModel, private val sourcePage: String,
    private val gameId: Int) {

    suspend fun init() {
        // Runs on IO and yields null when no list entry has this gameId, even if getGameById finds
        // a bean.
        val info = withContext(Dispatchers.IO) {
            val entry = GameDataManager.gameList.firstOrNull { it.gameId == gameId }
            val gameBean = GameDataManager.getGameById(gameId)
            entry?.run {
                // offlineUrl stays null when the bean or its jumpInfo is absent.
                UIGameInfo(
                    title = title, url = url, offlineUrl = gameBean?.jumpInfo?.url, isHorizontal = isHorizontal,
                    gameId = gameId, verticalIcon = verticalIcon, horizontalIcon = horizontalIcon,
                )
            }
        }
        viewModel.gameInfo = info

        if (info == null) {
            viewModel.dismissLoading()
        } else {
            viewModel.viewState.value = viewModel.viewState.value.copy(
                title = info.title, icon = info.horizontalIcon, isHorizontalGame = info.isHorizontal,
                progress = 1,
            )
            viewModel.startGame(info)
        }

        // Logged in both branches; adPosition is "1" only with a non-empty offline URL, and "0"
        // when the game was not found.
        AnalyticsLogger.logEvent(
            "b_inload", sourcePage = sourcePage,
            keyword = viewModel.gameInfo?.title,
            gameId = gameId, adPosition = if (viewModel.gameInfo?.offlineUrl.isNullOrEmpty()) "0" else "1",
        )
    }
}
