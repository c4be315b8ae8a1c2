/*
 * Lazily reads player_entrance from the personalise section, default 0; the getter is renamed to
 * avoid clashing with getPlayerEntrance().
 */
package app.config

import app.remoteconfig.BaseRemoteConfig

class PlayerEntranceConfig : BaseRemoteConfig("personalise") {
    @get:JvmName("getPlayerEntranceValue")
    private val playerEntrance by lazy { config.getInt("player_entrance", 0) }

    fun getPlayerEntrance(): Int {
        return playerEntrance
    }
}
