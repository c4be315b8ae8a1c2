/*
 * Navigation route named game_list, with a shared INSTANCE for callers to reuse.
 */
package app.game.compose;

import app.compose.NavigationHelper;

public final class GameListKey extends NavigationHelper.NavRoute {

    public static final GameListKey INSTANCE = new GameListKey();

    public GameListKey() {
        super("game_list");
    }
}
