package app.music.ui

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import app.context.AppContext
import app.music.MusicPreferences
import app.musicplay.MusicPlayViewModel
import app.musicplay.openSleepTimer
import app.playpage.MusicPlayDialogs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.clickInWindows as click
import testsupport.runPendingComposeFrame
import testsupport.windowNodes

/**
 * The player's clock button: with no timer it opens the presets, where a preset starts the timer and
 * closes the dialog; with the timer running it opens the countdown, whose stop button ends the timer.
 */
@RunWith(RobolectricTestRunner::class)
class SleepTimerDialogTest {

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windowNodes()
        }
    }

    @Test
    fun aPresetStartsTheTimerAndTheStopButtonEndsIt() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        MusicPreferences.endOfTrack = false
        val viewModel = MusicPlayViewModel()
        viewModel.openSleepTimer()

        runPendingComposeFrame()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        screen.get().setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }

        assertNotNull("the 5-minute preset", click(context.getString(2131953180, 5)))
        assertEquals(5 * 60_000L, MusicPreferences.timerDuration)
        waitUntil { !viewModel.dialogState.showClockInternalDialog }
        assertEquals(false, viewModel.dialogState.showClockInternalDialog)

        // With the timer running the same button shows its countdown, whose stop button ends it.
        viewModel.openSleepTimer()
        assertNotNull("the stop button", click(context.getString(2131951618)))
        assertEquals(0L, MusicPreferences.timerDuration)
        waitUntil { !viewModel.dialogState.showClockSleepDialog }
        assertEquals(false, viewModel.dialogState.showClockSleepDialog)
        screen.pause().stop().destroy()
    }
}
