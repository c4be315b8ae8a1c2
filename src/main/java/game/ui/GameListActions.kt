package game.ui

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.CommonLayoutWithTitleBar
import app.compose.VerticalSpacer
import app.context.AppContext
import app.util.NetworkMonitor
import com.raldanor.game.GameDataManager
import com.raldanor.game.ui.GamePlayActivity

/*
 * What the game list page (GameListPage) asks of its view model, GameBannerController, and the small page parts it
 * names: loading the list, the shown games, opening a game, the banner's placement.
 */

/** Loads the games into the page's list and ends the loading state ([GameListInitJob]). */
suspend fun GameBannerController.loadGames() = GameListInitJob(this).init()

/** The games the list shows. */
val GameBannerController.games: List<UIGameInfo> get() = pendingBanners

/** The list's bottom banner placement (the controller's own placement). */
val GameBannerController.bannerPlacement: String get() = "game_banner"

/** Opens [game] in the game page (GamePlayActivity with its id in "extra_id"); offline, a game with no local copy shows the no-network dialog instead. */
fun GameBannerController.openGame(game: UIGameInfo) {
    if (!NetworkMonitor.isNetworkAvailable() && GameDataManager.getGameById(game.id) == null) {
        viewState.value = GameListViewState(viewState.value.showLoading, true)
        return
    }
    val context = AppContext.getAppContext()
    context.startActivity(
        Intent(context, GamePlayActivity::class.java)
            .putExtra("extra_id", game.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** A page with the titled back bar ([CommonLayoutWithTitleBar]) over [content], which gets no extra top padding. */
@Composable
internal fun ThemedPage(
    modifier: Modifier = Modifier,
    title: Int,
    backClick: () -> Unit,
    content: @Composable BoxScope.(topPadding: Dp) -> Unit,
) = CommonLayoutWithTitleBar(title = stringResource(title), modifier = modifier.statusBarsPadding(), onBack = backClick) {
    Box(Modifier.fillMaxWidth().weight(1f)) { content(0.dp) }
}

/** A vertical gap of [dp] dp. */
@Composable
internal fun heightSpacer(dp: Int) = VerticalSpacer(dp.dp)

/** The no-network dialog of the list ([OrientationAwareDialog]). */
@Composable
internal fun NoNetworkDialog(onDismiss: () -> Unit) = OrientationAwareDialog(onDismiss = onDismiss)
