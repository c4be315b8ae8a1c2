/*
 * Reads user-block settings from the user_block remote section, each computed once on first
 * access.
 */
package app.config3

import app.config5.AppInfo
import com.google.gson.reflect.TypeToken
import java.util.Locale

class BlockConfig : BaseError("user_block") {

    val blockChannel by lazy {
        // A failure or null result while reading or deserializing block_channel as a string list
        // falls back to AppInfo's default channel names.
        kotlin.runCatching {
            config.getValue("block_channel")?.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
        }.getOrNull() ?: AppInfo.defaultChannelNamesLazy.value
    }

    val blockChannelDays by lazy {
        config.getInt("block_channel_day", 15)
    }

    val blockCountries by lazy {
        val string = config.getString(
            "block_cou",
            "cn,us,ad,at,az,by,be,ba,bg,hr,cy,cz,dk,ee,fi,fr,ge,de,gr,hu,is,ie,it,xk,lv,li,lt,lu,mt,md,me,nl,mk,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,tr,ua,uk"
        )
        // The character class matches an ASCII or a full-width comma, so "cn,us" gives ["cn", "us"].
        string.lowercase(Locale.US).split("[,，]".toRegex())
    }
}
