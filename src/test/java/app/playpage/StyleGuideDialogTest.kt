package app.playpage

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import app.context.AppContext
import app.dallezo.AppPrefs
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import com.raldanor.musicplayer.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.clickInWindows as click
import testsupport.runPendingComposeFrame
import testsupport.windowNodes

/**
 * The player's style guide (its showDravoVoUpdateStyleGuideDialog state): the page's dialogs show the
 * cool-mode guide, whose button opens the style page from the guide; the guide is then done.
 */
@RunWith(RobolectricTestRunner::class)
class StyleGuideDialogTest {

    @Test
    fun theGuideOpensTheStylePage() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        AppPrefs.showDravoVoUpdateStyleGuide = 2
        AppPrefs.showBackgroundPlayPermissionDialog = true
        val viewModel = MusicPlayViewModel()
        // The page's start check (checkBackgroundPlay, on IO) decides the dialogs first: the guide is opened after it.
        val checked = System.currentTimeMillis() + 60_000
        while (!viewModel.dialogState.showBackgroundPlayDialog && System.currentTimeMillis() < checked) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        viewModel.handleAction(UiRequest.ShowDravoVoUpdateStyleGuideDialog(true))

        runPendingComposeFrame()
        ShadowChoreographer.setPaused(true)   // the guide's animation loops: frames come one frame time apart
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        controller.get().setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }

        try {
            assertNotNull("the guide's button", click(context.getString(R.string.cool_guide_content_new)))
            val deadline = System.currentTimeMillis() + 60_000
            while (viewModel.dialogState.showDravoVoUpdateStyleGuideDialog && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                windowNodes()
                Thread.sleep(20)
            }
            assertFalse(viewModel.dialogState.showDravoVoUpdateStyleGuideDialog)
            assertTrue(viewModel.dialogState.showPlayStylePage.showPlayStyle)
            assertTrue(viewModel.dialogState.showPlayStylePage.formGuide)
            assertEquals(4, AppPrefs.showDravoVoUpdateStyleGuide)
        } finally {
            controller.pause().stop().destroy()   // the composition ends: its looping animation no longer runs on the main thread
        }
    }
}
