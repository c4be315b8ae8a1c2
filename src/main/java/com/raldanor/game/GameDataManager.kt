/*
 * Holds shared game state and helpers. It resolves the offline game directory and loads each
 * game's JSON config from a per-module folder under it. It also checks urls against a configured
 * host list and loads the game list on the IO dispatcher. The directory and the host list are each
 * worked out once, on first use, and reused by later calls.
 */
package com.raldanor.game

import app.context.AppContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.game.bean.GameBean
import app.gameconfig.GameConfig
import app.config5.AppInfo
import app.game.compose.GameDownloader
import game.ui.UIGameInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URI
import app.compose.logInfoIfEnabled
import app.util.SettingsStore

object GameDataManager {

    var loaded = false

    /** Whether the games are switched on (the remote game config's switch). */
    fun isEnabled(): Boolean = GameConfig().switchEnabled
    @JvmField
    val gameList = ArrayList<UIGameInfo>()

    // True for an http(s) url whose host is one of the configured hosts or a subdomain of one
    fun isAllowedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme != "http" && scheme != "https") return false
        // A trailing dot is dropped, so host "b.c." compares equal to entry "b.c".
        val host = uri.host?.lowercase()?.trimEnd('.') ?: return false
        return hostWhitelist.any { isHostMatch(host, it) }
    }

    private fun isHostMatch(host: String, allowed: String): Boolean {
        val entry = allowed.trim().trimStart('.').trimEnd('.').lowercase()
        if (entry.isEmpty()) return false
        // Entry "b.c" matches host "b.c" and "a.b.c", but not "xb.c", because a suffix match needs
        // the leading dot.
        return host == entry || host.endsWith(".$entry")
    }

    private val offlineDirLazy = lazy {
        // In debug mode the external files dir is preferred; if it comes back null, the code falls
        // through to the internal filesDir.
        if (SettingsStore.isDebugMode) {
            AppContext.get().getExternalFilesDir("offline_game")?.also {
                if (!it.exists()) it.mkdirs()
            }?.let { return@lazy it.absolutePath }
        }
        File(AppContext.get().filesDir, "offline_game").also {
            if (!it.exists()) it.mkdirs()
        }.absolutePath
    }

    private val hostWhitelistLazy = lazy { GameConfig().blockHost }
    /**
     * Read from GameConfig only on the first isAllowedUrl call, so later config changes are not
     * seen.
     */
    private val hostWhitelist by hostWhitelistLazy
    val offlineDir: String
        get() = offlineDirLazy.value

    fun getGameById(id: Int): GameBean? {
        return loadGameBean(GameDownloader.moduleIds[id])
    }

    fun loadGameBean(moduleName: String?): GameBean? {
        if (moduleName.isNullOrEmpty()) return null
        return runCatching {
            val dynamicFile =
                File(offlineDir, "$moduleName${File.separator}dynamic_game_config.json")
            // Because runCatching is inline, this return leaves loadGameBean itself; read or parse
            // errors also give null through getOrNull.
            if (!dynamicFile.exists()) return null
            Gson().fromJson<GameBean>(
                dynamicFile.readText(),
                object : TypeToken<GameBean>() {}.type
            )
        }.getOrNull()
    }

    /** The games of the list: the built-in ones, put into [gameList] once, then a copy of it, read on the IO dispatcher. */
    suspend fun loadGameList(): List<UIGameInfo> =
        withContext(Dispatchers.IO, app.game.compose.GameListLoader(null) as suspend CoroutineScope.() -> List<UIGameInfo>)

    @JvmStatic
    fun trackGameEvent(message: String?) {
        logInfoIfEnabled(message, "game")
    }

    fun isScreenDensityHigh(): Boolean {
        // Density must be strictly above 2, and the game switch must be on.
        return AppInfo.density > 2 && GameConfig().switchEnabled
    }
}
