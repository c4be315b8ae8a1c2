/*
 * Player core settings read through getPrefs and cached on first access: the library preload flag,
 * the player type (fallback -1), the volume unite switch (fallback true) and the v7a ijk flag
 * (fallback false).
 */
package app.config

import app.config3.BaseError

class PlayerConfig : BaseError("player_core") {

    val preloadLib by lazy {
        getPrefs().getBoolean("preload_lib", false)
    }

    val playerType by lazy {
        getPrefs().getInt("player_type", -1)
    }

    /**
     * * TRUE -> enable
     * * false -> disable
     */
    val volumeUniteSwitch by lazy {
        getPrefs().getBoolean("volume_unite_switch", true)
    }

    /**
     * * TRUE -> enable
     * * false -> disable
     */
    val v7aIjkEnable by lazy {
        getPrefs().getBoolean("v7a_ijk_enable", false)
    }
}
