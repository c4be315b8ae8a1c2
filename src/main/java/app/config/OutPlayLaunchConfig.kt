/*
 * Reads the out_play_launch settings: a switch on by default, a count that defaults to 9999, and a
 * country string that defaults to IN.
 */
package app.config

import app.config3.BaseConfig

class OutPlayLaunchConfig :  BaseConfig("out_play_launch") {
    val enabled by lazy { getPrefs().getBoolean("switch", true) }
    val count by lazy { getPrefs().getInt("count", 9999) }
    val showCountry by lazy { getPrefs().getString("show_cou", "IN") }
}
