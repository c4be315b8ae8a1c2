package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import app.music.ui.CoolModeSettingPage
import app.music.ui.CoolModeViewModel
import app.ui.mine.LockScreenStylePage
import app.ui.mine.ThemePageNew
import app.ui.mine.WidgetSettingPage
import playstyle.PlayStylePage

/**
 * The page of the personalise pager at index page: the tab's own screen, as PagerPageContent2
 * dispatches it (the theme page gets enabled). A pick on the player-style grid raises isShowingAd
 * and one on the lock-screen grid isApplying, which is what PersonaliseSettingPage opens their
 * previews on.
 */
@Composable
fun PersonalisePagerContent(
    page: Int,
    pagerState: PagerState,
    coolModeViewModel: CoolModeViewModel,
    viewModel: PersonaliseSettingViewModel,
    enabled: Boolean,
) {
    when (viewModel.tabAt(page)) {
        PersonaliseTab.TabPlayer -> PlayStylePage(viewModel, TypeSelectedAction(viewModel))
        PersonaliseTab.TabCoolMode -> CoolModeSettingPage(viewModel, coolModeViewModel, pagerState)
        PersonaliseTab.TabTheme -> ThemePageNew(enabled, viewModel)
        PersonaliseTab.TabLockScreen -> LockScreenStylePage(viewModel, ItemSelectedAction(viewModel))
        PersonaliseTab.TabWidget -> WidgetSettingPage(viewModel)
        PersonaliseTab.TabAppIcon -> AppIconSettingPage(viewModel)
    }
}
