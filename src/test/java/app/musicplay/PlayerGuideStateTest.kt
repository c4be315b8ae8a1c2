package app.musicplay

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The player page's view model decides its guides and the background-play dialog once made (checkBackgroundPlay):
 * on a new install, with the battery optimisation not ignored, the background-play dialog is to show.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerGuideStateTest {

    @Test
    fun aNewInstallIsOfferedBackgroundPlay() {
        val viewModel = MusicPlayViewModel()
        val deadline = System.currentTimeMillis() + 60_000
        while (!viewModel.dialogState.showBackgroundPlayDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("the background-play dialog is to show", viewModel.dialogState.showBackgroundPlayDialog)
    }
}
