/*
 * Fills a lazy grid from the controller's pendingBanners list, with one GameListItem per entry,
 * and decides what a tap does. A tap opens GamePlayActivity with the game id when the network is
 * available or GameDataManager already has the game. Otherwise it sets showNoNetDialog in the
 * controller's viewState.
 */
package game.ui

import android.content.Intent
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.util.ActivityTracker
import app.util.NetworkMonitor
import com.raldanor.game.GameDataManager
import com.raldanor.game.ui.GamePlayActivity

class GameGridBuilder(
    private val listState: GameBannerController
) : Function1<LazyGridScope, Unit> {
    override fun invoke(p1: LazyGridScope) {
        // The list is read once here, so the item count and the index lambdas below all work on
        // the same list object.
        val items = listState.pendingBanners
        p1.items(
            items.size,
            null,
            contentType = { index ->
                ReturnNullFunction.invoke(items[index])
            },
            itemContent = { index ->
                val gameInfo = items[index]
                GameListItem(gameInfo, {
                    // Offline, a game can only be opened when it is already available locally.
                    if (NetworkMonitor.isNetworkAvailable() ||
                        GameDataManager.getGameById(gameInfo.id) != null) {
                        // Without a current activity there is no context to start from, so the tap
                        // is dropped with no feedback.
                        val context = ActivityTracker.getCurrentActivity() ?: return@GameListItem
                        // runCatching swallows any exception from building or starting the intent,
                        // so a failed launch leaves the grid unchanged.
                        runCatching {
                            val playIntent = Intent(context, GamePlayActivity::class.java).apply {
                                putExtra("extra_id", gameInfo.id)
                            }
                            context.startActivity(playIntent)
                        }
                    } else {
                        // Offline with no local copy, the no-network dialog shows and the game
                        // does not open.
                        val currentState = listState.viewState
                        // The state is replaced with a copy rather than changed in place, so
                        // readers of viewState receive a new value.
                        val state = currentState.value
                        currentState.value = state.copy(showNoNetDialog = true)
                    }
                })
            }
        )
    }
}
