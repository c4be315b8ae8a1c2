/*
 * Keeps login-related values in the MMKV store "login_preference", which the PrefStore delegates
 * read and write through prefs.
 */
package app.route

import account.AccountManager
import app.util.PrefStore
import app.util.PrefIntProperty
import app.util.PrefStore.PrefDelegates.intPref
import app.util.PrefStore.PrefDelegates.intPrefWithSetter
import app.util.PrefStore.PrefDelegates.longPref
import com.tencent.mmkv.MMKV

object LoginPreferenceStore : PrefStore {
    /**
     * Calls mmkvWithID on every access instead of caching the instance.
     */
    override val prefs: MMKV
        get() = MMKV.mmkvWithID("login_preference")

    /**
     * A null onChange is replaced by a no-op.
     */
    override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
        intPrefWithSetter(key, defaultValue, onChange ?: {})

    /**
     * The key is built once, when the delegate is created; for example, userId 42 gives
     * "playlist_ts_42", and that key stays fixed afterwards.
     */
    var lastPlaylistServerTs by longPref(
        key = "playlist_ts_${
            AccountManager.accountService.userId
        }", defaultValue = 0L
    )

    var thirdPartyLoginType by intPref("third_party_login_type", 0)
}
