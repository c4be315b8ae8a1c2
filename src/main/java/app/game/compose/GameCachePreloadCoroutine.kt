/*
 * Caches the game ahead of use after a configured delay, but only on high-density screens and when
 * the remote cache switch is on.
 */
package app.game.compose

import app.gameconfig.GameConfig
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.preCacheGame() {
    if (!GameDataManager.isScreenDensityHigh()) {
        return
    }
    val gameConfig = GameConfig()
    if (!gameConfig.cacheSwitch) {
        return
    }
    // Converts minutes to milliseconds, so 5 becomes 300000.
    val gameCacheDelay = gameConfig.cacheDelayMin * 60000L
    delay(gameCacheDelay)
    GameDownloader.download(gameConfig)
}
