/*
 * Failure callback handed to startServer. It ends loading through dismissLoading and reports
 * load_game_fail with the error text, using result "1", the same offline value that onResult
 * reports.
 */
package game.ui

import app.util.AnalyticsEvents

class LoadFailHandler(
    private val viewModel: GamePlayViewModel,
    private val gameInfo: UIGameInfo
) : Function1<String, Unit> {
    override fun invoke(s: String) {
        viewModel.dismissLoading()
        AnalyticsEvents.report(
            "load_game_fail",
            gameName = gameInfo.title,
            levelId = viewModel.levelId,
            result = "1",
            extra = s,
        )
    }
}
