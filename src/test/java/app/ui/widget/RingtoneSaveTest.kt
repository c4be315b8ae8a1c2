/*
 * Runs the ringtone flow under Robolectric in two ways. The first test opens MainActivity on the
 * song list and installs a phone-like media store. It plays the list, menu, trim sheet and type
 * choice through their windows, then reads back which media row became the ringtone. The second
 * test calls SetRingtoneTask directly against a provider that refuses everything. With the
 * choreographer paused, frames run only when the test draws the decor view and idles the main
 * looper, so each wait repeats both.
 */
package app.ui.widget

import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dallezo.SetRingtoneTask
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.PhoneMediaStore
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.texts
import testsupport.toggle
import testsupport.tone
import testsupport.windowNodes

/**
 * Fixed screen qualifiers keep the layout the same on every run. Native graphics mode makes
 * drawing the decor view into a Bitmap do real measuring and drawing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RingtoneSaveTest {

    /**
     * From the start, a song of the storage: its menu's Set as ringtone, the trim sheet's Set as ringtone, then
     * Phone ringtone and Confirm make the song (its media store row) the phone's ringtone, and the app says so.
     */
    @Test
    fun confirmingPhoneRingtoneMakesTheSongThePhonesRingtone() {
        val context = RuntimeEnvironment.getApplication()
        // The external storage root is registered in legacy mode before the song is written below
        // it, so the file sits in shared storage where the app's list can find it by path.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val song = tone(File(Environment.getExternalStorageDirectory(), "Music/harbour.mp3"), 8)
        // The store is installed before the activity is built, so the song list's first query
        // already reaches it.
        PhoneMediaStore.install()
        // From here on, layout and binding happen only inside the draw-and-idle loop below.
        ShadowChoreographer.setPaused(true)
        // Both audio-read permissions are granted, so the list's permission check passes whichever
        // one it asks for.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // setup() takes the activity through create, start and resume, on the page named by the
        // intent.
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            var more: View? = null
            // Each pass draws the whole window into a bitmap of its own size, idles 100 ms, then
            // looks again for a bound row's more button.
            awaitTrue {
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                more = row(root)?.findViewById(R.id.music_list_more)
                more != null
            }
            // If the wait ends without a row, more is still null and the !! fails the test here.
            more!!.performClick()
            // The menu entry and the trim sheet's button share one string, so the sheet has to be
            // awaited before the second click.
            assertNotNull("the song menu's entry", clickInWindows(context.getString(R.string.set_as_ringtone)))
            val tips = context.getString(R.string.set_ringtone_tips)
            assertTrue("the trim sheet shows", awaitTrue {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                windowNodes().any { tips in texts(it) }
            })
            assertNotNull("the trim sheet's button", clickInWindows(context.getString(R.string.set_as_ringtone)))
            assertNotNull("the choice's phone ringtone", toggle(context.getString(R.string.ringtone_type_phone)))
            assertNotNull("the choice's confirm", clickInWindows(context.getString(R.string.lib_confirm)))
            val said = context.getString(R.string.ringtone_set_suc)
            // The wait's result is ignored. The assertion after it reports the actual toast text
            // if the wait timed out.
            awaitTrue { ShadowToast.getTextOfLatestToast() == said }
            assertEquals(said, ShadowToast.getTextOfLatestToast())
            val phone = context.getString(R.string.ringtone_type_phone)
            // The choice counts as closed once no window still shows the phone-type label.
            assertTrue("the choice closes", awaitTrue {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                windowNodes().none { phone in texts(it) }
            })
            val ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            assertNotNull("the phone's ringtone", ringtone)
            // The ringtone URI is resolved back to its media row's DATA path. That path must be
            // the song file itself, not a copy.
            val path = context.contentResolver.query(ringtone!!, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)!!
                .use { it.moveToFirst(); it.getString(0) }
            assertEquals(song.path, path)
        } finally {
            // The activity is torn down in lifecycle order even when an assertion fails.
            controller.pause().stop().destroy()
        }
    }

    /** A media store that refuses the new row: setting the sound fails, and the phone's ringtone stays as it was, not silent. */
    @Test
    fun refusedMediaRowFailsAndKeepsThePhonesRingtone() {
        val context = RuntimeEnvironment.getApplication()
        // Registered under the media store's authority, this provider takes every media query and
        // insert made in this test.
        Robolectric.setupContentProvider(RefusingMediaStore::class.java, MediaStore.AUTHORITY)
        val before = Uri.parse("content://media/external/audio/media/7")
        // A known earlier ringtone lets the test tell "kept" apart from "cleared".
        Settings.System.putString(context.contentResolver, Settings.System.RINGTONE, before.toString())
        // The cut is a 64-byte file in the cache's ringtone folder; its parent folders are created
        // first.
        val cut = File(context.cacheDir, "ringtone/ringtone_1.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // A false result from execute is the task's failure.
        assertFalse(runBlocking { SetRingtoneTask(context, cut.path, "harbour", true, false, false).execute() })
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE))
    }

    /** A phone's media provider that finds no row and refuses every insert (as with its storage unavailable). */
    class RefusingMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Null cursor from query, null URI from insert, and zero rows from delete and update:
         * every call fails or finds nothing.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** The songs list's first row, the list laid out so that its rows bind. */
    private fun row(view: View): View? = when (view) {
        is RecyclerView -> {
            // The list is measured and laid out at a fixed 1080×1920 px, so it creates and binds
            // child rows even while frames are paused.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
            (0 until view.childCount).map { view.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.music_list_more) != null }
        }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it)) }
        else -> null
    }
}
