package game.server

import com.raldanor.game.GameDataManager
import kotlinx.coroutines.delay
import app.server.WebServerManager
import kotlinx.coroutines.CoroutineScope

private suspend fun delayStopWebServer() {
    // 60 s. Cancelling the coroutine here skips the stop and the event.
    delay(
        60000L
    )
    WebServerManager.stopServer()
    GameDataManager.trackGameEvent("[webServer] closed")
}

/** The block GamePlayViewModel.onCleared launches: stops the games' web server a minute after the game closed. */
fun WebServerStopCoroutine(): suspend CoroutineScope.() -> Unit = { delayStopWebServer() }
