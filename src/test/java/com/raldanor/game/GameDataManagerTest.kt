package com.raldanor.game

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game list job: the list page loads the built-in games through GameDataManager.loadGameList. */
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
}
