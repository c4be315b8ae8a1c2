package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import app.music.ui.CoolModeSettingPage
import app.music.ui.CoolModeViewModel
import app.ui.mine.LockScreenStylePage
import app.ui.mine.ThemePageNew
import app.ui.mine.WidgetSettingPage

/**
 * The page of the personalise pager at index page: the tab's own screen, as PagerPageContent2
 * dispatches it (the theme page gets enabled, the lock-screen page TypeSelectedAction).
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
        PersonaliseTab.TabPlayer -> PlayerStyleScreen(viewModel) {}
        PersonaliseTab.TabCoolMode -> CoolModeSettingPage(viewModel, coolModeViewModel, pagerState)
        PersonaliseTab.TabTheme -> ThemePageNew(enabled, viewModel)
        PersonaliseTab.TabLockScreen -> LockScreenStylePage(viewModel, TypeSelectedAction(viewModel))
        PersonaliseTab.TabWidget -> WidgetSettingPage(viewModel)
        PersonaliseTab.TabAppIcon -> AppIconSettingPage(viewModel)
    }
}
