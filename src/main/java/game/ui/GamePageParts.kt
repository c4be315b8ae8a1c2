package game.ui

import androidx.compose.runtime.Composable

/*
 * The game page's dialogs and loading screen under the names and parameters GamePlayPage calls them with.
 */

/** The loading page ([GameLoadingScreen]) of [vm]'s game. */
@Composable
internal fun gameLoadingScreen(vm: GamePlayViewModel, onBack: () -> Unit) = GameLoadingScreen(vm, onBack)

/**
 * The retain dialog ([GameRetainDialog]) for game [levelId] named [pageName], opened from the [name] page ("load" or
 * "game"); [isHorizontal] lays it out for a landscape game. [onExit] gets whether the player leaves, [onReplay] the
 * game picked from its recommendations.
 */
@Composable
internal fun gameRetainDialog(
    levelId: Int, isHorizontal: Boolean, name: String, pageName: String,
    onExit: (Boolean) -> Unit, onReplay: (Int) -> Unit,
) = GameRetainDialog(
    gameId = levelId, ignoreOrientation = isHorizontal, gameName = pageName, sourcePage = name,
    onDismiss = onExit, onPlayGame = onReplay,
)

/** The no-network dialog ([OrientationAwareDialog]) of the game page. */
@Composable
internal fun orientationAwareDialog(onDismiss: () -> Unit) = OrientationAwareDialog(onDismiss = onDismiss)
