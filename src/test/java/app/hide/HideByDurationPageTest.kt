/*
 * Shows HideSongByDurationPage for audio over two scanned songs of unknown length and checks it
 * through the Compose semantics tree. With the filter off the songs are absent. Tapping the row
 * labelled by the music_duration string turns the stored filter on and lists them, and tapping the
 * 90s option stores 90,000 ms. The frames helper drives the looper and drawing until a condition
 * holds, and every wait is bounded at 60 seconds.
 */
package app.hide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media.audio.AudioRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread
import java.io.File
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.composeRoots

/**
 * Hide songs by duration (route hide_song_in_duration_page/audio, the Hide & scan page's Duration
 * row): turning the filter on stores it and lists the songs shorter than the duration; a chosen
 * duration is stored.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class HideByDurationPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun turningTheFilterOnListsTheShortSongs() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        runPendingComposeFrame()
        // Two songs whose length is unknown (0 ms), so shorter than any duration.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Short")
        File(root, "Zulu Short.mp3").writeBytes(ByteArray(16))
        File(root, "Zulu Tiny.mp3").writeBytes(ByteArray(16))
        onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        // Starts with the filter off whatever an earlier test stored, so the tap below turns it
        // on.
        AppPreferences.isOpenDurationAudio = false

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { HideSongByDurationPage("audio") }
        val view = activity.window.decorView
        // A do-while, so at least one frame is drawn even when the condition already holds. On
        // timeout it returns the last nodes read, so the assertions that follow can report what
        // was on screen.
        fun frames(until: (List<SemanticsNode>) -> Boolean): List<SemanticsNode> {
            var nodes = emptyList<SemanticsNode>()
            val deadline = System.currentTimeMillis() + 60_000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Bitmap sizes stay at 1 or more because createBitmap rejects a zero width or
                // height.
                view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
                nodes = composeRoots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            } while (!until(nodes) && System.currentTimeMillis() < deadline)
            return nodes
        }
        // Read from the app's resources, so the match follows whatever text the string holds.
        val durationRow = context.getString(com.raldanor.musicplayer.R.string.music_duration)
        // Waits for the page's duration row, so the absence check below runs on a drawn page
        // rather than an empty one.
        val before = frames { nodes -> nodes.any { durationRow in texts(it) } }
        assertFalse(before.any { "Zulu Short" in texts(it) })

        // Tap the filter's switch row.
        before.first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.any { c -> durationRow in texts(c) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val after = frames { nodes -> nodes.any { "Zulu Tiny" in texts(it) } }

        assertTrue(AppPreferences.isOpenDurationAudio)
        val shown = after.flatMap { texts(it) }
        assertTrue("short songs not listed; on screen: $shown", "Zulu Short" in shown && "Zulu Tiny" in shown)

        // Choosing another duration (seconds on screen) stores it in milliseconds.
        after.first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.any { c -> "90s" in texts(c) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // 90 seconds × 1000 = 90,000 ms; this wait checks only the stored value and ignores the
        // nodes.
        frames { AppPreferences.getAudioIgnoreDuration() == 90_000L }
        // Torn down before the last assertion, so the activity ends even if the value was never
        // stored.
        controller.pause().stop().destroy()
        assertEquals(90_000L, AppPreferences.getAudioIgnoreDuration())
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}
