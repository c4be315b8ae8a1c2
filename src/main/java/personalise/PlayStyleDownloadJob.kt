/*
 * Clears the downloader's current info when its key matches, saves the url as a cache row named
 * "player_" plus the key, and marks the key false in the theme cache.
 */
package personalise

import app.database.entity.CacheInfo
import app.dallezo.PlayerThemes
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.db.BaseDatabase

fun downloadPlayStyleItem(item: SingleChoiceItem, url: String) {
    val key = item.key
    if (key == PersonaliseDownloader.getCurrentInfo()?.key) {
        PersonaliseDownloader.setCurrentInfo(null)
    }
    val themeCache = PlayerThemes.getThemeCache()
    val cacheInfo = CacheInfo("player_${key}", url, 4)
    BaseDatabase.instance.searchHistoryDao().insert(cacheInfo)
    themeCache.put(key, false)
}
