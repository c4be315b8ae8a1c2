package app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import org.junit.Assert.assertEquals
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
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import java.time.Duration

/**
 * Permission onboarding: started without audio access, the app shows the full-screen guide; its "Not now"
 * unlocks after a countdown and goes on to the home pager.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PermissionGuideTest {

    @Test
    fun guideShowsThenNotNowGoesHome() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val root = activity.window.decorView
        fun nodes(): List<SemanticsNode> {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            return composeRoots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun click(text: String) = nodes().filter { SemanticsActions.OnClick in it.config && text in texts(it) }
            .minBy { texts(it).size }.config[SemanticsActions.OnClick].action!!.invoke()

        assertTrue(context.getString(R.string.allow_access_to_audio_files) in nodes().flatMap { texts(it) })
        // "Not now" unlocks once its 3-second countdown has run.
        repeat(8) {
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        click(context.getString(R.string.not_now))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val songsTab = context.getString(2131952567)
        val shown = nodes().flatMap { texts(it) }
        assertEquals("home tabs after Not now; on screen: $shown", true, songsTab in shown)
    }
}
