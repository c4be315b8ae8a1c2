/*
 * Drives MainActivity from launch to check that hiding a song from its row menu removes it from
 * the songs list and the play queue, and records it among the user's hidden songs. Three generated
 * tones are written and registered with putSongs, read permissions are granted, and the activity
 * opens on the all_song page with the Choreographer paused. row draws the decor view, advances the
 * looper, and returns the clickable ancestor of the view showing a title. The test plays the list
 * from the first row, hides the second row through its menu, and polls with awaitTrue.
 */
package app.music.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import app.music.MusicController
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.putSongs
import datamanager.AudioDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.findTextView
import testsupport.onDbThread
import testsupport.tone

/**
 * From the start, the song menu's Hide on a song of the songs tab (after its OK) takes the song off the list and
 * out of the play queue, and Hide & scan's hidden list ("hidden by you") holds it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SongMenuHideTest {

    @Test
    fun aSongHiddenFromItsMenuLeavesTheListAndTheQueue() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the default external storage directory and reports legacy storage mode before
        // the activity starts.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        (1..3).forEach { tone(File(songs, "hide_$it.mp3"), 5, title = "Hide Song $it") }
        putSongs(songs)
        // With frames paused, only the explicit draws and looper advances below move the UI
        // forward.
        ShadowChoreographer.setPaused(true)
        // Grants both the media-audio and the external-storage read permissions before launch.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            fun row(title: String): View? {
                // Drawing lays the songs list out, as a frame does, so that its rows bind.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Climbs from the matching TextView through its parents to the first clickable
                // view, which is the row. first() throws if no ancestor is clickable.
                return findTextView(root, title)?.let { t -> generateSequence(t) { it.parent as? View }.first { it.isClickable } }
            }
            // Rows 2 and 3 must both be present before any click; 60 is the limit passed to
            // awaitTrue.
            assertTrue("the songs tab lists the songs", awaitTrue(60) { row("Hide Song 2") != null && row("Hide Song 3") != null })
            row("Hide Song 1")!!.performClick()
            // Clicking the first row plays the list, which fills the queue with all three songs.
            assertTrue("the list plays", awaitTrue(60) { MusicController.getPlayList().size == 3 })
            // The id is taken from the queue so the same id can be checked against both the queue
            // and the hidden list.
            val hidden = MusicController.getPlayList().first { it.title == "Hide Song 2" }.id

            // The row's more button opens the song menu, where Hide is then clicked.
            row("Hide Song 2")!!.findViewById<View>(R.id.music_list_more)!!.performClick()
            assertNotNull(clickInWindows(context.getString(R.string.lib_hide)))
            assertNotNull("the menu asks first", clickInWindows(context.getString(R.string.dialog_ok)))
            // Row 3 must still be found, so an empty or unlaid-out list cannot pass for a hidden
            // song.
            assertTrue("the song leaves the songs tab", awaitTrue(60) { row("Hide Song 2") == null && row("Hide Song 3") != null })
            assertTrue("and the queue", awaitTrue(60) { MusicController.getPlayList().none { it.id == hidden } })
            // queryHideAudios is asked for "user" and must return exactly the one hidden song.
            assertEquals(listOf(hidden), onDbThread { AudioDataManager.queryHideAudios("user") }.map { it.id })
        } finally {
            // Tears the activity down even when an assertion above has failed.
            controller.pause().stop().destroy()
        }
    }
}
