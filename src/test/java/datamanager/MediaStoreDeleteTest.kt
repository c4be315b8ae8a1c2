/*
 * Drives AudioDataManager.deleteAudio against a fake media store registered under the "media"
 * authority, and answers the system's delete request through the activity's started-for-result
 * intents. One song is first loaded into the library's database. The provider is then given that
 * song's path, so that its query returns one row with id 42. The same song is deleted twice. A
 * canceled answer must report false and keep the song. An OK answer must report true and remove
 * it.
 */
package datamanager

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.media.audio.AudioRepo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread

/**
 * Deleting a song the media store holds (Android 11 on): the system's delete request is shown, and only when
 * the user confirms it does the song leave the library.
 */
@RunWith(RobolectricTestRunner::class)
class MediaStoreDeleteTest {

    /** The device's media store, as far as the delete asks it: one audio row, and the delete-request call. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * The only file path for which query returns a row. While it is empty, every query gives
         * an empty cursor.
         */
        var path = ""
        /**
         * The URI of the first ClipData item in the last call's extras, kept so the test can check
         * which row the request named.
         */
        var requested: Uri? = null
        override fun onCreate() = true
        /**
         * Uri, projection, selection and sort are ignored. For example, args ["…/Store/held.mp3"]
         * give one row (42, path), and ["x.mp3"] give none.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id", "_data")).apply { if (args?.contains(path) == true) addRow(arrayOf<Any>(42L, path)) }
        /**
         * Every method name gets the same answer: the requested URI is recorded, and the returned
         * Bundle's "result" holds an immutable PendingIntent for an activity, which the test
         * answers through receiveResult.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            requested = extras?.getParcelable<android.content.ClipData>("clip_data")?.getItemAt(0)?.uri
            val confirm = PendingIntent.getActivity(context, 0, Intent("delete_request"), PendingIntent.FLAG_IMMUTABLE)
            return Bundle().apply { putParcelable("result", confirm) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        /**
         * Delete returns 0 and removes nothing, so the library losing the song is not this
         * provider's doing.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * A fresh folder for each test holds both the external storage dir and the song's folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theSongLeavesOnlyWhenTheUserConfirms() {
        // Set before AudioRepo and AudioDataManager are used below.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val dir = folder.newFolder("Store")
        val song = File(dir, "held.mp3").apply { writeBytes(ByteArray(16)) }
        // The second part of the result is the loaded songs. songs.single() below requires exactly
        // one.
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        // The path is set after setup, so from here on a query naming the song's path finds row
        // 42.
        val store = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").apply { path = song.path }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen.get()

        // Starts one delete and runs the main looper until the callback reports or 60 s pass.
        // Returns null on timeout, which fails the assertion instead of hanging.
        fun delete(answer: Int): Boolean? {
            var result: Boolean? = null
            AudioDataManager.deleteAudio(activity, { result = it }, songs.single())
            val end = System.currentTimeMillis() + 60_000
            var answered = false
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                val request = shadowOf(activity).nextStartedActivityForResult
                // Only the first request started for a result gets the answer. The flag keeps any
                // later one unanswered.
                if (!answered && request != null) {
                    shadowOf(activity).receiveResult(request.intent, answer, null)
                    answered = true
                }
                // Lets work off the main thread move on between idles.
                Thread.sleep(20)
            }
            return result
        }

        // Cancel comes first: the result is false and the song stays listed.
        assertEquals(false, delete(Activity.RESULT_CANCELED))
        assertEquals(listOf(song.path), onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { it.path })
        // The request named the external audio row built from the provider's id 42.
        assertEquals("content://media/external/audio/media/42", store.requested.toString())

        // The same song again: OK gives true and an empty list.
        assertEquals(true, delete(Activity.RESULT_OK))
        assertEquals(emptyList<String>(), onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { it.path })
        screen.pause().stop().destroy()
    }
}
