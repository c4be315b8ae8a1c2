/*
 * Stores a song row and its LRC lyric file in the media database, then opens ShareLyricsPage for
 * that song in a Robolectric activity. It pumps frames until both timed lines appear among the
 * page's semantics texts. Database writes run off the main thread through onDbThread, and
 * closePage deletes the row again.
 */
package app.share

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.audio.model.AudioLyricsInfo
import app.context.AppContext
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.composeRoots
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts

/** The lyrics share (share_lyrics/{audioId}/{from}): the page offers the song's lyric lines to put on the post. */
@RunWith(RobolectricTestRunner::class)
class ShareLyricsLinesTest {

    /**
     * The activity is built for each test instance but set up only inside the test, after the
     * choreographer is paused. Destroying it in closePage also ends the page's composition.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    /** The page's view model lives in a keyed store that its composition clears when it leaves. */
    @After
    fun closePage() {
        controller.destroy()
        onDbThread { MediaDatabase.instance.audioDao().deleteByIds(arrayListOf("lyr-1")) }
    }

    @Test
    fun thePageShowsTheSongsLyricLines() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = File(app.filesDir, "music/sung.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // Each LRC line is a [mm:ss.xx] stamp followed by its text. The page is expected to show
        // the text without the stamp, for example "Over the hill" from the 5-second line.
        val lrc = File(app.filesDir, "music/sung.lrc").apply { writeText("[00:01.00]Morning comes slow\n[00:05.00]Over the hill") }
        onDbThread {
            MediaDatabase.instance.audioDao().updateAudios(AudioInfo(id = "lyr-1").apply { path = song.path; title = "Sung" })
            MediaDatabase.instance.lyricsInfoDao().insertLyricsInfo(AudioLyricsInfo("lyr-1", lrc.path))
        }

        // Frames come only as the clock is moved on: the loading spinner's endless animation would else keep the looper busy.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = controller.setup().get()
        activity.setContent { ShareLyricsPage(audioId = "lyr-1", from = "player") {} }

        var shown = emptyList<String>()
        val deadline = System.currentTimeMillis() + 60_000
        // Each pass moves the paused main looper on by 50 ms and sleeps briefly so background
        // loading can progress. It then draws the decor view into a bitmap so a frame is laid out.
        // The loop stops once the last line shows or after 60 seconds, and the assertion then
        // reports what was on screen.
        while ("Over the hill" !in shown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            val root = activity.window.decorView
            root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
            shown = composeRoots(root).flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
        }
        assertTrue(shown.toString(), "Morning comes slow" in shown && "Over the hill" in shown)
    }
}
