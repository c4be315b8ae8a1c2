package com.raldanor.game

import app.util.NetworkMonitor
import game.ui.GameBannerController
import game.ui.UIGameInfo
import game.ui.openGame
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The game list job: the list page loads the built-in games through GameDataManager.loadGameList; a tap
 * offline on a game with no local copy shows the list's no-network dialog.
 */
@RunWith(RobolectricTestRunner::class)
class GameDataManagerTest {
    @Test
    fun builtInGamesAreListedOnce() = runBlocking {
        GameDataManager.gameList.clear()
        val games = GameDataManager.loadGameList()
        assertEquals(6, games.size)
        assertTrue(games.single { it.id == 177 }.isHorizontal)
        // A second load reuses the list instead of adding the games again.
        assertEquals(games, GameDataManager.loadGameList())
    }

    @Test
    fun anOfflineTapOnAGameWithNoLocalCopyShowsTheNoNetworkDialog() {
        val list = GameBannerController()
        val online = NetworkMonitor.networkStateFlow.value
        NetworkMonitor.networkStateFlow.value = false
        try {
            list.openGame(UIGameInfo(id = 164))
        } finally {
            NetworkMonitor.networkStateFlow.value = online
        }
        assertTrue(list.viewState.value.showNoNetDialog)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
