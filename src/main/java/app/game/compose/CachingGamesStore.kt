/*
 * Keeps a persisted string preference in the MMKV store "game_pref"; caching_games holds the
 * comma-separated module names of the game batch currently downloading.
 */
package app.game.compose

import app.util.PrefIntProperty
import app.util.PrefStore
import app.util.PrefStore.PrefDelegates.stringPref
import com.tencent.mmkv.MMKV

object CachingGamesStore : PrefStore {
    override val prefs: MMKV get() = MMKV.mmkvWithID("game_pref")

    override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
        PrefIntProperty(this, key, defaultValue, onChange ?: {})

    var cachingGames by stringPref("caching_games", "")
}
