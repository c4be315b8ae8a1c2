/*
 * Supplies the content for each pager page: page 1 shows the countdown page from the view model's
 * countdown state, and every other index, 0 included, shows the timer options page. Each branch
 * has its own replace group, so moving between pages does not reuse the other branch's slots. The
 * page actions receive pagerState, viewModel and scope so they can act on the pager and the view
 * model.
 */
package app.ui.widget

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope

class PagerPageContent(val viewModel: RingtoneDialogViewModel,
val onRefresh: Function0<Unit>,
val scope: CoroutineScope,
val pagerState: PagerState):
Function4<PagerScope, Int, Composer, Int, Unit> {
override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int) {
    if (page == 1) {
        composer.startReplaceGroup(-1770946238)
        val countdownState = viewModel.countdownState()
        composer.startReplaceGroup(-2135333843)
        val refreshChanged = composer.changed(onRefresh)
        var refreshAction = composer.rememberedValue()
        // RefreshAction is rebuilt only on the first pass or when composer.changed reports a
        // different onRefresh; otherwise the stored instance is reused, so CountdownPage keeps the
        // same callback object.
        if (refreshChanged || refreshAction === Composer.Empty) {
            refreshAction = RefreshAction(onRefresh)
            composer.updateRememberedValue(refreshAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onRefreshClick = refreshAction as () -> Unit
        composer.endReplaceGroup()
        TimerPagesKt.CountdownPage(
            countdownState,
            false,
            onRefreshClick,
            CountdownPageAction(pagerState, viewModel, scope),
            composer,
            0,
            2
        )
        composer.endReplaceGroup()
    } else {
        composer.startReplaceGroup(-1770298617)
        TimerPagesKt.OptionsPage(
            viewModel.timerOptions,
            viewModel.selectedTimer(),
            OptionsPageAction(pagerState, viewModel, scope),
            composer,
            0
        )
        composer.endReplaceGroup()
    }
}

}
