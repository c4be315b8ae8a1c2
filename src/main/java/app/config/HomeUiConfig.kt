/*
 * Reads the home_ui flags: the for-you flag is on by default and the play history entrance flag is
 * off.
 */
package app.config

import app.config3.BaseConfig

class HomeUiConfig : BaseConfig("home_ui") {
    val showForYou by lazy { getPrefs().getBoolean("show_for_you", true) }

    val showPlayHistoryEntrance by lazy { getPrefs().getBoolean("show_play_history_entrance", false) }
}
