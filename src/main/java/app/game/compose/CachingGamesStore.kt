package app.game.compose

import app.util.PrefStore
import com.tencent.mmkv.MMKV

object CachingGamesStore : PrefStore {
    override fun getPrefs(): MMKV = MMKV.mmkvWithID("game_pref")

    /**
     * Comma-separated module names of the batch in flight; empty means none pending.
     */
    var cachingGames by stringPref("caching_games", "")
}
