/*
 * Checks the speed picker by hosting BottomDialogHolder's content in a bare activity. It finds the
 * picker's buttons through the Compose semantics tree and invokes their click actions directly.
 * After each tap it reads the speed from the shared player handler and from MusicPreferences. Each
 * lookup idles the looper and draws the window first, so recomposition has run before texts and
 * actions are read.
 */
package app.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.music.MusicPreferences
import app.music.ui.BottomDialogHolder
import app.player.AudioPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import java.time.Duration

/**
 * The player's speed picker (BottomDialogHolder's SpeedSelectView over SpeedSelectAction): "-" and "+"
 * step the speed by 0.1 within 0.2–3.0, the middle button goes back to 1.0; the player takes each
 * choice and keeps it for next time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SpeedSelectTest {

    /**
     * Flattens the semantics tree depth-first, with each node before its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    @Test
    fun stepsAreClampedAndTheChoiceIsKept() {
        // The app context is set before AudioPlayerManager is first used.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        // The handler is a process-wide singleton, so its speed is reset in finally.
        val handler = AudioPlayerManager.getInstance().handler
        // Starting at 2.9 means one step up reaches 3.0 and the second must be clamped.
        handler.setPlaySpeed(2.9f)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            val activity = controller.get()
            activity.setContent { Column { BottomDialogHolder.bottomDialogContent(this) {} } }
            val view = activity.window.decorView
            fun nodes(): List<SemanticsNode> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // Each size is raised to at least 1, because Bitmap.createBitmap throws on a zero
                // width or height before the first layout.
                view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
                return composeRoots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            }
            // The row's buttons in order: slower, back to 1.0, faster.
            fun tap(button: Int) {
                // The clickable nodes are indexed in tree order, which matches the row's button
                // order.
                nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[button]
                    .config[SemanticsActions.OnClick].action!!.invoke()
            }
            // The speed label is taken as the first text ending in "X".
            fun shown() = nodes().flatMap { texts(it) }.first { it.endsWith("X") }
            assertEquals("2.9X", shown())

            // 2.9 + 0.1 = 3.0.
            tap(2)
            assertEquals(3.0f, handler.playbackSpeed)
            // This step would give 3.1, so it stays at the 3.0 limit.
            tap(2)
            assertEquals(3.0f, handler.playbackSpeed)
            assertEquals("3.0X", shown())
            tap(1)
            assertEquals(1.0f, handler.playbackSpeed)
            tap(0)
            assertEquals(0.9f, handler.playbackSpeed)
            // The choice is also stored in preferences for next time.
            assertEquals(0.9f, MusicPreferences.playSpeed)
            assertEquals("0.9X", shown())
        } finally {
            controller.pause().stop().destroy()
            handler.setPlaySpeed(1.0f)
        }
    }
}
