/*
 * Reads the listening_room settings lazily and normalizes some values as they load. The room count
 * is clamped at zero, the country string is split into lowercase codes, and the hot song room map
 * is parsed from a stored value with an empty map as fallback.
 */
package app.config

import app.config3.BaseConfig
import com.google.gson.reflect.TypeToken
import java.util.Locale

//听歌房相关配置
class ListeningRoomConfig : BaseConfig("listening_room") {

    val listeningRoomSwitch by lazy { getPrefs().getBoolean("switch", true) }

    val sysSwitch by lazy { getPrefs().getBoolean("sys_switch", false) }

    /**
     * A negative stored value such as -5 becomes 0, while zero and positive values pass through
     * unchanged.
     */
    val sysRoomCountNew by lazy { getPrefs().getInt("sys_room_count_new", 60).let { if (it < 0) 0 else it } }

    /**
     * Lowercases with Locale.US so codes don't change under other locales' case rules, then splits
     * on either an ASCII or a full-width comma. For example, "CN，US" yields [cn, us].
     */
    val blockCou by lazy {
        getPrefs().getString(
            "block_cou",
            "cn,us,ad,at,az,by,be,ba,bg,hr,cy,cz,dk,ee,fi,fr,ge,de,gr,hu,is,ie,it,xk,lv,li,lt,lu,mt,md,me,nl,mk,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,tr,ua,uk"
        ).lowercase(Locale.US).split("[,，]".toRegex())
    }

    val cardShowCount by lazy { getPrefs().getInt("card_show_count", 3) }

    val preCache by lazy { getPrefs().getBoolean("pre_cache", true) }

    val pageSize by lazy { getPrefs().getInt("page_size", 10) }

    /**
     * An exception while reading or parsing is caught and leaves the empty map, and a null result
     * also keeps it.
     */
    val hotSongRoom by lazy {
        var value = emptyMap<String, List<String>>()
        runCatching {
            value = getPrefs().getValue("hot_song_room")
                ?.deserialize<Map<String, List<String>>?>(object : TypeToken<Map<String, List<String>>>() {}.type)
                ?: value
        }
        value
    }

    val userRoomAdFree by lazy { getPrefs().getBoolean("user_room_ad_free", true) }
}
