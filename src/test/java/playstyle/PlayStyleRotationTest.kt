package playstyle

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.musicplay.MusicPlayViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.runPendingComposeFrame

/**
 * The player's cover turn (PlayStyleAnimate): the listed turning styles and the vinyl, round1 and round2
 * themes keep a turn angle for the cover (the player's rotationRef); every other style drops it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStyleRotationTest {

    private val pages = ArrayList<ActivityController<ComponentActivity>>()

    private fun playPageWithStyle(style: Int): MusicPlayViewModel {
        runPendingComposeFrame()
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        pages += page
        val activity = page.get()
        // The same view model the page's viewModel(key = "music_play") finds in the activity.
        val viewModel = ViewModelProvider(activity)["music_play", MusicPlayViewModel::class.java]
        viewModel.playerState = viewModel.playerState.copy(pageStyle = style)
        activity.setContent { PlayStyleAnimate() }
        // The page composes once its window is attached, which the main looper does.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun turningStylesKeepAnAngleAndOthersDropIt() {
        try {
            // 17 is a listed style; 1000, 1300 and 1450 are a vinyl, a round1 and a round2 theme.
            for (style in listOf(17, 1000, 1300, 1450)) {
                assertNotNull("style $style", playPageWithStyle(style).rotationRef)
            }
            // 0 and 9 are unlisted styles; 1100 is a pure-background theme and 1250 a video theme.
            for (style in listOf(0, 9, 1100, 1250)) {
                assertNull("style $style", playPageWithStyle(style).rotationRef)
            }
        } finally {
            // Closing the pages clears their view models, which stops the player collectors.
            pages.forEach { it.pause().stop().destroy() }
        }
    }
}
