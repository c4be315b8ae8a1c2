package personalise

import com.raldanor.musicplayer.R

/**
 * The tabs of the personalise page. resId is the tab's id as routes and deep links carry it
 * ("tabTypeValue", indexOfStyle): its ordinal, so TabCoolMode is 1. stringRes is the tab's title, as
 * PersonaliseSettingViewModel.tabs names it.
 */
enum class PersonaliseTab(val resId: Int) {
    TabPlayer(0),
    TabCoolMode(1),
    TabTheme(2),
    TabLockScreen(3),
    TabWidget(4),
    TabAppIcon(5);

    val stringRes: Int
        get() = when (this) {
            TabPlayer -> R.string.music_player
            TabCoolMode -> R.string.cool_mode
            TabTheme -> R.string.theme
            TabLockScreen -> R.string.lock_screen_lyrics
            TabWidget -> R.string.widgets
            TabAppIcon -> R.string.app_icon
        }

    /** The id handed to the router as the target page type. */
    val type: Int get() = resId

    /** The tab's id as the analytics events report it. */
    val id: Int get() = resId

    /** The tab's title. */
    @androidx.compose.runtime.Composable
    fun title(): String = androidx.compose.ui.res.stringResource(stringRes)
}

/** The same tabs under the names other callers use. */
typealias TabType = PersonaliseTab
typealias TabTypes = PersonaliseTab

/** One tab of the personalise page: its title and which tab it is. */
class TabItem(val stringRes: Int, val tab: PersonaliseTab)
