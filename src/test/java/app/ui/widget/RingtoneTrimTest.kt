package app.ui.widget

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.probeAudio
import testsupport.tone
import testsupport.awaitTrue
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import java.io.File
import java.time.Duration

/** The ringtone dialog's work with FFmpeg: the song's waveform, the trim to the picked range, and a video's conversion. */
@RunWith(RobolectricTestRunner::class)
class RingtoneTrimTest {

    /** The media store: every file asked for by path is audio row 43; the path asked last is kept. */
    class MediaStoreByPath : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("_id")).apply { askedPath = args?.firstOrNull(); addRow(arrayOf(43L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        var askedPath: String? = null
    }

    private fun idleUntil(done: () -> Boolean) = awaitTrue(done = done)

    /**
     * A 6 s song: its waveform is drawn from its samples; with the handles at a quarter and three quarters, "phone"
     * and confirm set a cut of 1 s..4 s (whole seconds) as the phone ringtone.
     */
    @Test
    fun theSongIsTrimmedToTheRangeAndTheCutSet() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        Robolectric.setupContentProvider(MediaStoreByPath::class.java, "media")
        val song = tone(File(app.cacheDir, "song.mp3"), 6)
        val viewModel = RingtoneDialogViewModel()
        viewModel.path = song.path
        viewModel.title = "Tone"
        var closed = false
        viewModel.onDismiss = { closed = true }
        viewModel._uiState.value = viewModel.getTimerState().copy(loading = true, durationText = "0:06", durationTip = "6", duration = 6000)
        viewModel.viewModelScope.launch { viewModel.loadWaveform(false, song.path, { closed = true }, 6000) }
        idleUntil { !viewModel.getTimerState().isLoading }

        assertTrue(viewModel.waveform.isNotEmpty() && viewModel.waveform.all { it > 0.05f })

        viewModel.handleAction(DragEvent.DragProgress(0.25f, 0.75f))
        viewModel.handleAction(DragEvent.DragCancelled.INSTANCE)
        viewModel.handleAction(DragEvent.DragTap.INSTANCE)
        idleUntil { closed }

        assertEquals(app.getString(R.string.ringtone_set_suc), ShadowToast.getTextOfLatestToast())
        assertEquals("content://media/external/audio/media/43", Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))
        val cut = File(askedPath!!)
        assertEquals(File(app.cacheDir, "ringtone"), cut.parentFile)
        assertEquals(3.0, probeAudio(cut).second, 0.1)
    }

    /** The editor's start handle dragged 60 px to the right: the range's start follows it, the end stays at the clip's end. */
    @Test
    fun theStartHandleFollowsADrag() {
        runPendingComposeFrame()
        val events = mutableListOf<DragEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            RingtoneEditor(SnapshotStateList<Float>().apply { repeat(50) { add(0.5f) } }, AudioCropViewState(isLoading = false, duration = 30_000)) { events += it }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val root = composeRoots(activity.window.decorView).single().view
        val density = root.resources.displayMetrics.density
        // The handle's line is at the range's start: the editor's 20 dp inset plus the handles' own 20 dp.
        val x = 40 * density
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float) {
            root.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x + dx, 64 * density, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        send(MotionEvent.ACTION_MOVE, 60f)
        send(MotionEvent.ACTION_UP, 60f)

        val maxWidth = ScreenUtils.getScreenWidth() - 80 * density
        val last = events.filterIsInstance<DragEvent.DragProgress>().lastOrNull()
        assertEquals(60 / maxWidth, last?.start ?: -1f, 2 / maxWidth)
        assertEquals(1f, last?.end ?: -1f, 0.001f)
    }

    /** A "video" that isn't media can't be converted for the dialog: the app's error tip shows and the dialog closes. */
    @Test
    fun aVideoThatIsNotMediaEndsInTheErrorTip() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val notes = File(app.cacheDir, "clip.mp4").apply { writeText("not a video") }
        val viewModel = RingtoneDialogViewModel()
        var closed = false
        viewModel.viewModelScope.launch { viewModel.loadWaveform(true, notes.path, { closed = true }, 6000) }
        idleUntil { closed }

        assertTrue(closed)
        assertEquals(app.getString(R.string.error_tip), ShadowToast.getTextOfLatestToast())
    }
}
