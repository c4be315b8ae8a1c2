/*
 * Composes one pager page. The type of the tab at the given index in the view model's list picks,
 * by its ordinal, which settings page is drawn. The play style page gets an action that raises
 * isApplying, and the lock screen page gets one that raises isShowingAd; both also set
 * currentItem.
 */
package personalise

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import app.music.ui.CoolModeSettingPage
import app.music.ui.CoolModeViewModel
import app.ui.mine.LockScreenStylePage
import app.ui.mine.ThemePage
import app.ui.mine.WidgetSettingPage
import playstyle.PlayStylePage

class PagerPageContent2(
    val pagerState: PagerState,
    val pageState: CoolModeViewModel,
    val viewModel: PersonaliseSettingViewModel,
    val enabled: Boolean
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        // The tab list is indexed directly, so page must be below tabs.size.
        val id = viewModel.tabs[page].type
        when (id.ordinal) {
            // The integer after composer in each call is the changed-flags value handed to that
            // composable.
            0 -> PlayStylePage(
                viewModel,
                ItemSelectedAction(viewModel),
                composer,
                8
            )

            1 -> CoolModeSettingPage(
                viewModel,
                pageState,
                pagerState,
                composer,
                72
            )

            2 -> ThemePage(
                enabled,
                viewModel,
                composer,
                64
            )

            3 -> LockScreenStylePage(
                viewModel,
                TypeSelectedAction(viewModel),
                composer,
                8
            )

            // An ordinal above 5 composes nothing for this page.
            4 -> WidgetSettingPage(viewModel, composer, 8)
            5 -> AppIconSettingPage(viewModel, composer, 8)
        }
    }
}
