package app.hide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media.audio.AudioRepo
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
import kotlin.coroutines.ContinuationInterceptor

/**
 * Hide songs by duration (route hide_song_in_duration_page/audio, the Hide & scan page's Duration
 * row): turning the filter on stores it and lists the songs shorter than the duration.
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
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
            .get(dispatcher) as Choreographer.FrameCallback).doFrame(System.nanoTime())
        // Two songs whose length is unknown (0 ms), so shorter than any duration.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Short")
        File(root, "Zulu Short.mp3").writeBytes(ByteArray(16))
        File(root, "Zulu Tiny.mp3").writeBytes(ByteArray(16))
        onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        AppPreferences.isOpenDurationAudio = false

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { HideSongByDurationPage("audio") }
        val view = activity.window.decorView
        fun frames(until: (List<SemanticsNode>) -> Boolean): List<SemanticsNode> {
            var nodes = emptyList<SemanticsNode>()
            val deadline = System.currentTimeMillis() + 10_000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
                nodes = composeRoots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            } while (!until(nodes) && System.currentTimeMillis() < deadline)
            return nodes
        }
        val durationRow = context.getString(com.raldanor.musicplayer.R.string.music_duration)
        val before = frames { nodes -> nodes.any { durationRow in texts(it) } }
        assertFalse(before.any { "Zulu Short" in texts(it) })

        // Tap the filter's switch row.
        before.first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.any { c -> durationRow in texts(c) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val after = frames { nodes -> nodes.any { "Zulu Tiny" in texts(it) } }

        controller.pause().stop().destroy()
        assertTrue(AppPreferences.isOpenDurationAudio)
        val shown = after.flatMap { texts(it) }
        assertTrue("short songs not listed; on screen: $shown", "Zulu Short" in shown && "Zulu Tiny" in shown)
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}
