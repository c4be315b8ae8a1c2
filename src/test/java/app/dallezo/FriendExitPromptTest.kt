package app.dallezo

import android.os.Looper
import app.intent2.PlayerUiState
import app.musicplay.MusicPlayViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The partner-left prompt: the player's view model follows the session's state (DalleZoManager.stateFlow →
 * handlePlaybackState); a connected session that ends (2 → 0) raises PlayerUiState.isSearching, on which the root
 * page (RootPageStateKt.ReviewPrompt) draws dallezo.FriendExitDialog; one that ends while we sync raises nothing.
 * Own process: the state change sets the player's volume through AudioPlayerManager's handler thread.
 */
@RunWith(RobolectricTestRunner::class)
class FriendExitPromptTest {

    @After
    fun endSession() {
        DalleZoManager.connectionState.value = 0
        DalleZoManager.isSyncing = false
        PlayerUiState.isSearching.value = false
    }

    private fun connectThenEnd(): Boolean {
        DalleZoManager.connectionState.value = 2
        shadowOf(Looper.getMainLooper()).idle()
        DalleZoManager.connectionState.value = 0
        shadowOf(Looper.getMainLooper()).idle()
        return PlayerUiState.isSearching.value
    }

    @Test
    fun thePartnerLeavingRaisesThePromptUnlessWeSync() {
        MusicPlayViewModel()
        assertTrue(connectThenEnd())

        PlayerUiState.isSearching.value = false
        DalleZoManager.isSyncing = true
        assertFalse(connectThenEnd())
    }
}
