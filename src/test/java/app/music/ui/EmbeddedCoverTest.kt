/*
 * Launches MainActivity on the all_song page with two generated songs, only one of which is given
 * a cover. It waits until both rows show and the scan has loaded their details, then checks the
 * stored hasEmbeddedCover flags. Next it opens each song's Edit from its row menu. The plain
 * song's editor must lack the enhance-cover entry. The covered song's editor must offer it, and
 * tapping that entry must show the watch_ad text. Rows are found by drawing the paused UI and
 * idling the looper, as frames would.
 */
package app.music.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.putSongs
import datamanager.AudioDataManager
import org.junit.Assert.assertFalse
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
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.findTextView
import testsupport.onDbThread
import testsupport.tone
import testsupport.windowNodes

/**
 * From the start, a scanned song with an embedded cover has it (hasEmbeddedCover, read through the metadata
 * retriever) and its song menu's Edit offers "Enhance cover", the AI cover clarify, which offers an unpaid user the
 * reward first; a song without one isn't offered it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class EmbeddedCoverTest {

    @Test
    fun aSongWithAnEmbeddedCoverIsOfferedEnhanceCoverInItsEdit() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        // Only copper.mp3 gets a cover argument, so it is the one expected to report
        // hasEmbeddedCover.
        tone(File(songs, "copper.mp3"), 3, title = "Copper Sky", cover = "orange")
        tone(File(songs, "plain.mp3"), 3, title = "Plain Song")
        putSongs(songs)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            // Each call draws and idles once before searching, so repeated calls inside awaitTrue
            // keep moving the UI forward. It returns the nearest clickable ancestor of the title,
            // or null.
            fun row(title: String): View? {
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                return findTextView(root, title)?.let { t -> generateSequence(t) { it.parent as? View }.first { it.isClickable } }
            }
            val music = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC)
            // The stored song is looked up by the lowercased path of its file in the Music
            // directory.
            fun stored(name: String) = onDbThread { AudioDataManager.queryAudioByPath(File(music, name).path.lowercase(), listOf(0, 1, 2)) }
            assertTrue("the songs tab lists both songs", awaitTrue(60) { row("Copper Sky") != null && row("Plain Song") != null })
            // Both songs must have their details loaded before the cover flags are read, since the
            // flags come from that details pass.
            assertTrue("the scan reads their details", awaitTrue(60) { stored("copper.mp3")?.isLoadDetail == true && stored("plain.mp3")?.isLoadDetail == true })
            assertTrue(stored("copper.mp3")!!.hasEmbeddedCover)
            assertFalse(stored("plain.mp3")!!.hasEmbeddedCover)

            val edit = context.getString(R.string.edit)
            val enhance = context.getString(R.string.lib_enhance_cover)
            // The editor is read through Compose semantics, taking the Text entries of every
            // window node.
            fun shown() = windowNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() }
            // Waits until the text's presence matches what is wanted; a timeout makes awaitValue
            // return null, which yields false.
            fun shows(text: String, shown: Boolean = true) = awaitValue { true.takeIf { (text in shown()) == shown } } != null   // as frames come
            row("Plain Song")!!.findViewById<View>(R.id.music_list_more)!!.performClick()
            assertNotNull(clickInWindows(context.getString(R.string.lib_edit_info)))
            assertTrue("the editor opens: ${shown()}", shows(edit))
            assertFalse("no cover to enhance", enhance in shown())
            assertNotNull(clickInWindows(context.getString(R.string.cancel)))
            // The editor must be gone before the second row's menu is used, so that shown() sees
            // only the next editor.
            assertTrue(shows(edit, shown = false))

            row("Copper Sky")!!.findViewById<View>(R.id.music_list_more)!!.performClick()
            assertNotNull(clickInWindows(context.getString(R.string.lib_edit_info)))
            assertNotNull("the cover is offered to enhance", clickInWindows(enhance))
            // The watch_ad text is the reward offer made to an unpaid user before the cover is
            // enhanced.
            assertTrue("an unpaid user is offered the reward", shows(context.getString(R.string.watch_ad)))
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
