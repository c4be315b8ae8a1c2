package playstyle

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.musicplay.MusicPlayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import personalise.PersonaliseTab
import testsupport.runPendingComposeFrame

/**
 * The player's cover turn (PlayStyleAnimate): the listed turning styles and the vinyl, round1 and round2
 * themes keep a turn angle for the cover (the player's rotationRef); every other style drops it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStyleRotationTest {

    private val pages = ArrayList<ActivityController<ComponentActivity>>()
    private val style = AppPrefs.pageStyleType
    private val styleName = AppPrefs.pageStyleTypeName

    /** The player's view model as the player page and the personalise hub take it. */
    private fun player() = ViewModelProvider(ViewModelStores.getOrCreate("music_play"))[MusicPlayViewModel::class.java]

    private fun playPageWithStyle(style: Int): MusicPlayViewModel {
        runPendingComposeFrame()
        // The style is chosen as the style page applies it (PlayerStyle.kt): stored before the player opens,
        // whose state reads it. (Set on the view model instead, it races the model's IO collectors, which
        // copy the whole state as they start and can write the old style back.) A closed player's store
        // is gone, as MainActivity's end removes it.
        AppPrefs.pageStyleType = style
        ViewModelStores.remove("music_play")
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        pages += page
        page.get().setContent { PlayStyleAnimate() }
        // The page composes once its window is attached, which the main looper does.
        shadowOf(Looper.getMainLooper()).idle()
        return player()
    }

    @After
    fun closePages() {
        // Closing the pages and the player's store clears the view models, which stops their collectors.
        pages.forEach { it.pause().stop().destroy() }
        ViewModelStores.remove("music_play")
        AppPrefs.pageStyleType = style
        AppPrefs.pageStyleTypeName = styleName
    }

    @Test
    fun turningStylesKeepAnAngleAndOthersDropIt() {
        // 17 is a listed style; 1000, 1300 and 1450 are a vinyl, a round1 and a round2 theme.
        for (style in listOf(17, 1000, 1300, 1450)) {
            assertNotNull("style $style", playPageWithStyle(style).rotationRef)
        }
        // 0 and 9 are unlisted styles; 1100 is a pure-background theme and 1250 a video theme.
        for (style in listOf(0, 9, 1100, 1250)) {
            assertNull("style $style", playPageWithStyle(style).rotationRef)
        }
    }

    @Test
    fun aStyleChosenInTheHubTurnsTheOpenPlayer() {
        val player = playPageWithStyle(0)
        // The personalise hub saves the vinyl theme and, on its tab change, hands it to the player.
        AppPrefs.pageStyleType = 1000
        CoroutineScope(Dispatchers.Unconfined).launch { player.onPersonaliseTabChanged(PersonaliseTab.TabPlayer) }
        shadowOf(Looper.getMainLooper()).idle()
        runPendingComposeFrame()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(player.rotationRef)
    }
}
