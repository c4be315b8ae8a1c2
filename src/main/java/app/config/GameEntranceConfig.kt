/*
 * Reads the game_entrance settings: home and play page switches, both on by default, and a play
 * page close limit that defaults to 3.
 */
package app.config

import app.config3.BaseConfig

class GameEntranceConfig : BaseConfig("game_entrance") {
    val homePageSwitch by lazy { getPrefs().getBoolean("home_page_switch", true) }
    val playPageSwitch by lazy { getPrefs().getBoolean("play_page_switch", true) }
    val playPageCloseMax by lazy { getPrefs().getInt("play_page_close_max", 3) }
}
