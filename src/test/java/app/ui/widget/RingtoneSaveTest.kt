package app.ui.widget

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import app.context.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingtoneSaveTest {

    /** The media store, holding the song as audio row 42. */
    class MediaStoreWithSong : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(42L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * In the ringtone dialog, choosing "phone" and confirming with the whole song picked makes the
     * song (a row of the media store) the phone ringtone, says so and closes the dialog.
     */
    @Test
    fun confirmingSetsThePhoneRingtone() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        Robolectric.setupContentProvider(MediaStoreWithSong::class.java, "media")
        val song = File(app.cacheDir, "tone.mp3").apply { writeBytes(ByteArray(256)) }
        val viewModel = TimerViewModel()
        viewModel.label = song.absolutePath
        viewModel.subtitle = "Tone"
        var closed = false
        viewModel.onComplete = { closed = true }

        viewModel.handleAction(DragEvent.DragCancelled.INSTANCE)
        viewModel.handleAction(DragEvent.DragTap.INSTANCE)
        repeat(300) {
            if (!closed) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertTrue(closed)
        assertEquals("Ringtone set suc", ShadowToast.getTextOfLatestToast())
        assertEquals(
            "content://media/external/audio/media/42",
            Settings.System.getString(app.contentResolver, Settings.System.RINGTONE)
        )
        assertFalse(viewModel.panelState.value.isLoading)
    }
}
