package app.dallezo

import android.os.Looper
import app.intent2.PlayerUiState
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Random match: the player's match-up (PlayerUiEvent.Play) raises the match-up page, which the root page
 * (RootPageStateKt.NotificationPrompt) draws while PlayerUiState.home is set; the player's Back hides it again.
 */
@RunWith(RobolectricTestRunner::class)
class RandomMatchPageTest {

    @After
    fun stopTheMatch() {
        DalleZoRandomMatchManager.matchJob?.cancel()
        DalleZoRandomMatchManager.netListenJob?.cancel()
        DalleZoRandomMatchManager.netListenerRegistered = false
        DalleZoRandomMatchManager.setMatching(false)
        PlayerUiState.setHome(false)
    }

    @Test
    fun startingAMatchRaisesTheMatchUpPage() {
        MusicPlayViewModel().handleAction(PlayerUiEvent.Play)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PlayerUiState.isHome())

        // what the player page's Back does while a match runs (MusicPlayPageKt)
        DalleZoRandomMatchManager.matchPageVisible = false
        assertFalse(PlayerUiState.isHome())
    }
}
