/*
 * Hosts the two prompt composables in a bare activity, marks the listen-together session as
 * connected, then opens a room so the prompt appears instead. Clicking the exit-and-play choice is
 * expected to close the prompt and switch to music mode; after 500 ms of main-looper time the
 * report's text is searched for among the nodes of every window. All the state involved lives in
 * shared objects, so it is reset after the test.
 */
package dallezo

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.dallezo.DalleZoManager
import app.intent2.GuidePrompt
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.ui.widget.ExitLtByPlaySongDialog
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import java.time.Duration

/**
 * Exit prompts: opening a listening room while in a listen-together session asks first; choosing music and
 * leaving ends the session, and the session report comes up (RootPageStateKt's ExitLtByPlaySongDialog, GuidePrompt).
 */
@RunWith(RobolectricTestRunner::class)
class ExitRoomReportTest {

    /**
     * These objects live for the whole process; without the reset a later test in the same JVM
     * would start in a connected session with music mode on.
     */
    @After
    fun endSession() {
        DalleZoManager.connectionState.value = 0
        DalleZoManager.isSyncing = false
        PlayerUiState.isSettingsOpen.value = false
        PlayerUiState.setMusicMode(false)
    }

    @Test
    fun leavingTheSessionForARoomShowsTheReport() {
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ExitLtByPlaySongDialog(); GuidePrompt() }
        // Set after the content is in place; with this value the open below is expected to raise
        // the prompt (isSettingsOpen true) rather than open the room.
        DalleZoManager.connectionState.value = 2

        // Any room type will do here, so the first declared one is taken; the last field is left
        // empty.
        HomePagerRouter.openListeningRoom(RoomInfo(RoomType.values().first(), "r1", "Room", ""))
        assertTrue(PlayerUiState.isSettingsOpen.value)
        // The button is found by its label; a null result fails the test because the choice wasn't
        // on screen.
        assertNotNull(clickInWindows(activity.getString(R.string.choice_music_and_exit_the_room)))

        assertFalse(PlayerUiState.isSettingsOpen.value)
        assertTrue(PlayerUiState.musicMode.value)
        // Moves the clock on half a second so work posted with a delay, such as the report, gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The report's text is looked up by a raw resource id rather than an R field.
        val report = activity.getString(2131952902)
        val shown = windowNodes().flatMap { texts(it) }
        assertTrue("on screen: $shown", report in shown)
    }
}
