/*
 * Robolectric tests that give a MusicListViewModel one song, host the list's dialogs in a NavHost
 * inside a bare ComponentActivity, click dialog texts, and then check three things: the view
 * model's dialog state, the latest toast and the NavHost's back stack. listWithSong has to run
 * before showDialogs, because it sets AppContext and opens the song's dialog that the first
 * composition then shows. Each showDialogs call builds a new activity and replaces nav, so the
 * checks after it read the newest host.
 */
package app.music.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.NavigationHelper
import app.context.AppContext
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.lang.ref.SoftReference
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
import org.robolectric.shadows.ShadowToast
import testsupport.clickInWindows as click
import testsupport.runPendingComposeFrame

/**
 * The song menu's Share: it shows the share-type dialog, whose card choice opens the song's share page; the
 * lyrics choice opens the lyrics share only for a song with stored lyrics, else it shows its hint and opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SongMenuShareTest {

    /**
     * Assigned only inside showDialogs' composition, so reading it before setContent has composed
     * throws; each later call overwrites it.
     */
    private lateinit var nav: NavHostController

    /** The song list's dialogs over [viewModel], in a NavHost that also holds the share page's route. */
    private fun showDialogs(viewModel: MusicListViewModel) {
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            nav = rememberNavController()
            // Points NavigationHelper at this host, so navigation done through it lands on the
            // back stack these tests read.
            NavigationHelper.navController = SoftReference(nav)
            NavHost(nav, "list") {
                // Events from the dialogs go straight to viewModel.dispatch, so a click changes
                // viewModel.dialogState, which the tests assert on.
                composable("list") { DialogContent(PlaylistType.ALL, "", viewModel) { viewModel.dispatch(it) } }
                // An empty destination whose path pattern makes navigation to the share page
                // succeed and keeps audioId and shareType as the entry's arguments.
                composable("${app.intent2.ShareMusicPage.route}/{audioId}/{shareType}") {}
                // Same for the lyrics share, whose second argument is the entry point ("from").
                composable("${app.intent2.ShareLyricsPage.route}/{audioId}/{from}") {}
            }
        }
    }

    private fun listWithSong(hasLyrics: Boolean = false): MusicListViewModel {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // hasLyrics on the stored info decides the lyrics choice: false gives the hint toast, true
        // opens the lyrics share.
        val info = AudioInfo(id = "s-1").apply { path = "/music/a.mp3"; this.hasLyrics = hasLyrics }
        val song = UIAudioInfo("s-1", "A Song", "An Artist", "", null, info, false, "")
        // The more dialog opens for this song, so its Share item is there to click in the first
        // test.
        return MusicListViewModel().apply { dispatch(MusicBatchEvent.ShowMoreDialog(true, song)) }
    }

    @Test
    fun shareShowsTheShareTypeDialogAndTheCardOpensTheSharePage() {
        val viewModel = listWithSong()
        showDialogs(viewModel)
        val context = RuntimeEnvironment.getApplication()

        click(context.getString(2131952818)) // the menu's Share
        assertNotNull("the share-type dialog shows", click(context.getString(R.string.share_type_media_card)))
        // The card choice closes the share-type dialog itself, before any navigation is checked.
        assertFalse(viewModel.dialogState.showShareTypeSelectDialog)
        // Lets the posted navigation run on the main looper before the back stack is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val entry = nav.currentBackStackEntry!!
        assertEquals("s-1", entry.arguments?.getString("audioId"))
        // No argument types are declared for the route, so Navigation keeps them as strings; the
        // card choice arrives as "0", not 0.
        assertEquals("0", entry.arguments?.getString("shareType"))
    }

    @Test
    fun theLyricsChoiceOpensTheLyricsShareOnlyForASongWithLyrics() {
        val context = RuntimeEnvironment.getApplication()
        val withoutLyrics = listWithSong()
        // Closes the more dialog and opens the share-type dialog directly, skipping the menu click
        // that the first test covers.
        withoutLyrics.dispatch(MusicBatchEvent.ShowMoreDialog(false))
        withoutLyrics.dispatch(MusicBatchEvent.ShowShareTypeSelectDialog(true))
        showDialogs(withoutLyrics)
        assertNotNull(click(context.getString(R.string.share_type_lyrics_post)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(context.getString(R.string.lyrics_hint), ShadowToast.getTextOfLatestToast())
        // Without lyrics the share-type dialog stays open.
        assertTrue(withoutLyrics.dialogState.showShareTypeSelectDialog)
        // The NavHost is still on its start route "list".
        assertEquals("list", nav.currentDestination?.route)

        // A second view model with a fresh activity; from here on, nav is the new host.
        val withLyrics = listWithSong(hasLyrics = true)
        withLyrics.dispatch(MusicBatchEvent.ShowMoreDialog(false))
        withLyrics.dispatch(MusicBatchEvent.ShowShareTypeSelectDialog(true))
        showDialogs(withLyrics)
        assertNotNull(click(context.getString(R.string.share_type_lyrics_post)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("s-1", nav.currentBackStackEntry?.arguments?.getString("audioId"))
        // "song_more" records the song's more menu as where the lyrics share was opened from.
        assertEquals("song_more", nav.currentBackStackEntry?.arguments?.getString("from"))
    }
}
