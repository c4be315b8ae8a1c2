package game.ui

import app.util.AnalyticsEvents

/**
 * The games' analytics events (the game list, the loading page, the exit dialog, the no-network dialog), sent
 * through AnalyticsEvents with their parameters under snake_case keys; parameters not given are left out.
 */
object AnalyticsLogger {
    fun logEvent(
        name: String, sourcePage: String? = null, keyword: String? = null, gameId: Int? = null,
        adPosition: String? = null, loadSource: String? = null, clickType: String? = null,
    ) = AnalyticsEvents.logEvent(
        name, *listOf(
            "source_page" to sourcePage, "keyword" to keyword, "game_id" to gameId, "ad_position" to adPosition,
            "load_source" to loadSource, "click_type" to clickType,
        ).filter { it.second != null }.toTypedArray()
    )

    fun logPageEvent(event: String, from: String? = null, type: String? = null) =
        logEvent(event, sourcePage = from, loadSource = type)
}

/** A game's play events (load failure, entering the game, play time), as the play page and its view model report them. */
fun AnalyticsEvents.report(
    event: String, gameName: String? = null, levelId: Int? = null, result: String? = null, extra: String? = null,
    levelName: String? = null, hostPreLoad: String? = null, duration: String? = null,
) = logEvent(
    event, *listOf(
        "game_name" to gameName, "level_id" to levelId, "result" to result, "extra" to extra,
        "level_name" to levelName, "host_preload" to hostPreLoad, "duration" to duration,
    ).filter { it.second != null }.toTypedArray()
)

/** The retain dialog's events: shown ("d_exitwin") and its stay/exit choice ("d_exitshow" with [action]). */
fun AnalyticsEvents.logDialogEvent(
    event: String, sourcePage: String? = null, gameId: Int? = null, gameName: String? = null, action: String? = null,
) = logEvent(
    event, *listOf(
        "source_page" to sourcePage, "game_id" to gameId, "game_name" to gameName, "action" to action,
    ).filter { it.second != null }.toTypedArray()
)
