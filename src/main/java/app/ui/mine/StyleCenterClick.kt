package app.ui.mine

import home.MainTab
import navigation.Navigator

/**
 * Switches to the player tab by its ordinal, tagged "me", with an empty final argument.
 */
val StyleCenterClick: () -> Unit = {
    Navigator.switchTab(MainTab.TabPlayer.ordinal, "me", "")
}
