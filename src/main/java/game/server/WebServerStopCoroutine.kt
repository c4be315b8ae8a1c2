package game.server

import com.raldanor.game.GameDataManager
import kotlinx.coroutines.delay
import server.WebServerManager

private suspend fun delayStopWebServer() {
    // 60 s. Cancelling the coroutine here skips the stop and the event.
    delay(
        60000L
    )
    WebServerManager.stopServer()
    GameDataManager.trackGameEvent("[webServer] closed")
}
