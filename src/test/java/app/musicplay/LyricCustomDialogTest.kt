/*
 * A Robolectric test that passes the open_related_page deep link to handleMusicPlayParams on a
 * fresh MusicPlayViewModel, then composes MusicPlayDialogs over that same view model. It clicks
 * the sheet's texts and reads AppPrefs and the view model's dialogState. The params call comes
 * before setContent, so the sheet is already open on the first composition.
 */
package app.musicplay

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import app.context.AppContext
import app.dallezo.AppPrefs
import app.intent2.MusicPlayDetailsParams
import app.playpage.MusicPlayDialogs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.clickInWindows as click
import testsupport.windowNodes
import testsupport.runPendingComposeFrame

/**
 * A link's open_related_page target 5 opens the player's lyrics-look sheet; a chosen alignment is
 * stored at once, and its confirm closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class LyricCustomDialogTest {

    @Test
    fun theLinkOpensTheSheetAndItsChoicesAreStored() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        val viewModel = MusicPlayViewModel()
        // No composition is needed for this: the params act on the view model's dialog state
        // directly.
        handleMusicPlayParams(viewModel, MusicPlayDetailsParams("open_related_page", "5"), null)

        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        activity.setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }

        assertNotNull("the sheet shows its alignment choice", click(context.getString(2131952932)))
        // The alignment is written to AppPrefs on the click itself, before the confirm button is
        // pressed.
        assertEquals(1, AppPrefs.lyricsTextAlign)
        assertNotNull("the confirm button", click(context.getString(2131952782)))
        // Polls for up to 60 s of wall-clock time, idling the main looper by 50 ms each pass; the
        // loop ends as soon as the sheet's flag clears.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.dialogState.showLyricCustomDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windowNodes()
            Thread.sleep(20)
        }
        assertFalse(viewModel.dialogState.showLyricCustomDialog)
    }
}
