package app.game.compose

import app.compose.NavigationHelper

/** The game list's route ("game_list", [GameListKey]) under the name the home top bar's game button uses. */
val GamePage: NavigationHelper.NavRoute
    get() = GameListKey.INSTANCE
