package app.route

import account.AccountManager
import app.util.PrefStore
import com.tencent.mmkv.MMKV

object LoginPreferenceStore : PrefStore {
    override val prefs: MMKV
        get() = MMKV.mmkvWithID("login_preference")

    /**
     * The key holds the user id read once, when this object first initialises.
     */
    var lastPlaylistServerTs by longPref(
        key = "playlist_ts_${
            AccountManager.accountService.userId
        }", defaultValue = 0L
    )

    var thirdPartyLoginType by intPref("third_party_login_type", 0)
}
