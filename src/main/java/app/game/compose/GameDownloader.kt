/*
 * Decides which bundled dynamic game modules still need their resources cached and downloads them
 * in batches. download() drops games whose data GameDataManager can already load and registers
 * modules that are already installed. It then picks the next batch and hands it to
 * startCacheDownload(), which drives the module installer and reports analytics. The batch stays
 * saved in CachingGamesStore.cachingGames until a download succeeds, so a later call tries those
 * games first.
 */
package app.game.compose

import app.context.AppContext
import app.gameconfig.GameConfig
import app.splitinstall.ModuleInstaller
import app.util.AnalyticsEvents
import app.util.AppScopes
import com.raldanor.game.GameDataManager
import dynamic.install.DynamicModuleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GameDownloader {
    val moduleIds by lazy{ mapOf(
        7 to "dynamic_game_chop_io",
        177 to "dynamic_game_extreme_truck",
        164 to "dynamic_game_run_the_hospital",
        176 to "dynamic_game_cricket_world_cup",
        197 to "dynamic_game_bird_puzzle",
        145 to "dynamic_game_egg_adventure",
    ) }

    /**
     * Order sets priority: with cacheCount 2 and nothing cached, the first batch is chop_io and
     * run_the_hospital.
     */
    val cachingGamesNames by lazy { listOf(
        "dynamic_game_chop_io",
        "dynamic_game_run_the_hospital",
        "dynamic_game_extreme_truck",
        "dynamic_game_cricket_world_cup",
        "dynamic_game_bird_puzzle",
        "dynamic_game_egg_adventure",
    ) }

    // Shared module manager instance, created once under double-checked locking
    val downloader: ModuleInstaller by lazy {
        synchronized(DynamicModuleManager.lock) {
            if (DynamicModuleManager.instance == null) {
                synchronized(DynamicModuleManager::class.java) {
                    if (DynamicModuleManager.instance == null) {
                        DynamicModuleManager.instance = DynamicModuleManager()
                    }
                }
            }
            DynamicModuleManager.instance!!
        }
    }


    /**
     * Reports the outcome through callback and then asks the installer to install the batch, on
     * success and on error alike.
     */
    fun startCacheDownload(games: List<String>, callback: (Boolean) -> Unit) {
        val startTime = System.currentTimeMillis()
        AnalyticsEvents.logEventWithParams("download_start", "target" to games.joinToString())
        downloader.startInstall(games, object : ModuleInstaller.SplitInstallListener {
            override fun onProgress(progress: Float) {
                GameDataManager.trackGameEvent("[cache] progress $games, $progress")
            }

            override fun onInstalled(result: List<String>) {
                GameDataManager.trackGameEvent("[cache] suc, $games, $result")
                callback(true)
                downloader.install(games)
                // cost_time is elapsed seconds to two decimals, e.g. 1534 ms gives "1.53".
                AnalyticsEvents.logEventWithParams(
                    "download_suc",
                    "target" to games.joinToString(),
                    "cost_time" to "%.2f".format((System.currentTimeMillis() - startTime) * 1.0f / 1000)
                )
            }

            override fun onError(errorCode: Int, message: String?) {
                GameDataManager.trackGameEvent("[cache] fail $games, $errorCode - $message")
                callback(false)
                downloader.install(games)
                AnalyticsEvents.logEventWithParams(
                    "download_fail",
                    "target" to games.joinToString(),
                    "err_code" to "${errorCode}-${message}"
                )
            }

            override fun onStart() {
                GameDataManager.trackGameEvent("[cache] start $games")
            }
        })
    }

    suspend fun download(config: GameConfig) {
        GameDataManager.trackGameEvent("[cache] start")

        // Only games whose data cannot be loaded yet need caching; installed ones are removed
        // below.
        var needCacheGames = cachingGamesNames.filter {
            GameDataManager.loadGameBean(it) == null
        }.toMutableList()

        GameDataManager.trackGameEvent("[cache] need cache, $needCacheGames")

        val cached = downloader.getInstalledModules()
        for (e in cached) {
            GameDataManager.trackGameEvent("[cache] installed $e")
            // An installed module only needs registering against the offline directory, so it
            // leaves both the needed list and the saved batch.
            if (needCacheGames.contains(e)) {
                downloader.register(AppContext.appContext, e, GameDataManager.offlineDir)
                GameDataManager.trackGameEvent("[cache] copy res $e")
                needCacheGames.remove(e)
                CachingGamesStore.cachingGames =
                    CachingGamesStore.cachingGames.replace(e, "", false)
            }
        }

        // Saved entries that are still needed resume first. replace() above can leave stray
        // commas, e.g. "a,b" minus a gives ",b", so empty pieces are dropped. If none remain, the
        // first cacheCount needed games are used.
        val nextCaching = CachingGamesStore.cachingGames.split(",")
            .filter { it.isNotEmpty() && needCacheGames.contains(it) }.take(config.cacheCount)
            .ifEmpty {
                needCacheGames.take(config.cacheCount)
            }

        if (nextCaching.isNotEmpty()) {
            CachingGamesStore.cachingGames = ""
            downloader.cleanup()
            // Written back after cleanup so the batch survives a failed download; only the success
            // callback clears it.
            CachingGamesStore.cachingGames = nextCaching.joinToString(",")
            startCacheDownload(nextCaching) {
                if (it) {
                    CachingGamesStore.cachingGames = ""
                    // On success the batch's resources are copied on the IO dispatcher in the
                    // app-wide scope.
                    AppScopes.appScope.launch(Dispatchers.IO, block = ResourceCopier(nextCaching, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        } else {
            // Nothing is left to download, so any stale saved batch is cleared.
            CachingGamesStore.cachingGames = ""
            GameDataManager.trackGameEvent("[cache] all cached")
        }
    }
}
