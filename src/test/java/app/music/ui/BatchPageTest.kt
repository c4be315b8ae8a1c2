/*
 * Drives MainActivity from launch on its all_song page, with four generated songs on storage and
 * in the phone's media store. The test deletes one song through its row menu and checks that the
 * menu stays closed. It then long-presses another song to open the batch page, selects a second,
 * and deletes both through two confirmations. Afterwards only batch_1.mp3 may remain in the
 * library, the Music directory and the media store. The Choreographer is paused, so the test moves
 * the UI itself: it idles the main looper and draws the decor view into a bitmap, polling through
 * awaitTrue.
 */
package app.music.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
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
import testsupport.PhoneMediaStore
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.findTextView
import testsupport.onDbThread
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * From the start with songs on the storage and the phone's media store, a song deleted through its menu (which then stays closed), then a long
 * press on a song of the songs tab opens the batch page listing the library's songs with that song selected; a second
 * one selected and both deleted (the page's confirmation, then the system's, allowed) leave the storage, the media
 * store and the library without the three.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class BatchPageTest {

    @Test
    fun aSongDeletedFromItsMenuAndTwoSelectedOnTheBatchPageLeaveThePhone() {
        val context = RuntimeEnvironment.getApplication()
        // Registering the external directory and turning on legacy storage lets the scan walk
        // plain paths.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        (1..4).forEach { tone(File(songs, "batch_$it.mp3"), 5, title = "Batch Song $it") }
        putSongs(songs)
        PhoneMediaStore.install()
        ShadowChoreographer.setPaused(true)
        // Both audio read permissions are granted, because READ_MEDIA_AUDIO applies on newer
        // platform levels and READ_EXTERNAL_STORAGE on older ones.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            var title: View? = null
            awaitTrue(60) {
                // Drawing lays the songs list out, as a frame does, so that its rows bind.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                title = findTextView(root, "Batch Song 2")
                // Waits until songs 2 and 4 are both shown, since the steps below use both rows.
                title != null && findTextView(root, "Batch Song 4") != null
            }
            assertNotNull("the songs tab lists the songs", title)
            // Walks up from the title to the first ancestor holding music_list_more, the row's
            // menu button, and taps it.
            generateSequence(findTextView(root, "Batch Song 4")) { it.parent as? View }
                .firstNotNullOf { it.findViewById<View>(R.id.music_list_more) }.performClick()
            assertNotNull("the song menu's entry", clickInWindows(context.getString(R.string.delete)))
            assertNotNull("the menu asks first", clickInWindows(context.getString(R.string.dialog_ok)))
            // Three things must hold at once: the library lacks batch_4.mp3, the tab no longer
            // shows its title, and "Delete song" is gone from every window.
            assertTrue("the song leaves the library and the tab", awaitTrue {
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                "batch_4.mp3" !in library() && findTextView(root, "Batch Song 4") == null && "Delete song" !in shown()
            })
            // Looked up again after the list changed, rather than reusing the view found earlier.
            title = findTextView(root, "Batch Song 2")
            // The song's menu stays closed once its delete dialog has gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue("the menu is closed", context.getString(R.string.delete) !in shown())
            // The long press goes to the nearest long-clickable ancestor of the title, which is
            // the row.
            generateSequence(title) { it.parent as? View }.first { it.isLongClickable }.performLongClick()

            // The count 1 in select_items proves that only the pressed song is selected, and songs
            // 1 and 3 must be listed so that the next click can find song 3.
            assertTrue("the batch page opens with the pressed song selected: ${shown()}",
                shownWithin(context.getString(R.string.select_items, 1)) { "Batch Song 1" in it && "Batch Song 3" in it })
            assertNotNull(clickInWindows("Batch Song 3"))
            assertTrue(shownWithin(context.getString(R.string.select_items, 2)))
            assertNotNull(clickInWindows(context.getString(R.string.delete)))
            assertNotNull("the page asks first", clickInWindows(context.getString(R.string.cl_ok)))
            assertTrue("the deleted songs leave the page: ${shown()}",
                shownWithin(context.getString(R.string.select_items, 0)) { "Batch Song 1" in it && "Batch Song 3" !in it })
            // This check only runs once the page shows 0 selected, so both deletions have been
            // applied.
            assertEquals(listOf("batch_1.mp3"), library())
            val music = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC)
            assertEquals(listOf("batch_1.mp3"), music.list()!!.sorted())
            // Reads the DATA column of every row in the external audio table and keeps only the
            // file names.
            val rows = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)!!
                .use { generateSequence { if (it.moveToNext()) File(it.getString(0)).name else null }.toList() }
            assertEquals(listOf("batch_1.mp3"), rows)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /**
     * Reads the visible songs on the database thread and reduces them to file names for
     * comparison.
     */
    private fun library() = onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { File(it.path!!).name }

    /**
     * Collects the texts of every window's semantics nodes unmerged, which includes the dialogs
     * shown above the activity.
     */
    private fun shown(): List<String> = windowNodes(merged = false).flatMap { texts(it) }

    /**
     * Idles the looper on each try until the text is shown and the extra check passes; the default
     * check accepts any list.
     */
    private fun shownWithin(text: String, also: (List<String>) -> Boolean = { true }): Boolean = awaitTrue {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shown().let { text in it && also(it) }
    }
}
