/*
 * Switches to the PersonaliseTab player tab by its ordinal, passing source "me".
 */
package app.ui.mine

import personalise.PersonaliseTab
import app.compose.NavigationHelper

val StyleCenterClick: () -> Unit = {
    NavigationHelper.switchTab(PersonaliseTab.TabPlayer.ordinal, "me", "")
}
