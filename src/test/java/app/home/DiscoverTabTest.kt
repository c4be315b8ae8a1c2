/*
 * Launches MainActivity as if from the launcher, with audio read access granted and the
 * choreographer paused. After ten seconds of looper time it routes the home pager to
 * RecommendPage. A loop then advances the looper in 100 ms steps and draws the window to a bitmap
 * each time. On each pass it checks every compose root's semantics texts for the card's string,
 * giving up after a minute of wall time. composeRoots finds those roots by walking the view tree.
 */
package app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import app.intent2.HomePagerRouter
import app.intent2.RecommendPage
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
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
import java.time.Duration
import testsupport.texts

/** The Discover tab, opened from the start, shows its create-playlist card while the user has no playlist songs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class DiscoverTabTest {

    @Test
    fun discoverTabShowsTheCreatePlaylistCard() {
        val context = RuntimeEnvironment.getApplication()
        // With the choreographer paused, frames only run as the test idles the main looper.
        ShadowChoreographer.setPaused(true)
        // Both read permissions are granted before launch so the start does not stop at the
        // permission guide.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val root = controller.get().window.decorView
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // Routed only after ten seconds of looper time have let the start settle.
            HomePagerRouter.navigate(RecommendPage.route)
            val card = context.getString(R.string.guide_favorite_music_text1)
            var shown = false
            val deadline = System.currentTimeMillis() + 60_000
            while (!shown && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Drawing to a throwaway bitmap makes the compose views lay out and record.
                // coerceAtLeast(1) keeps createBitmap from rejecting a width or height of 0 before
                // the window is measured.
                root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
                shown = composeRoots(root).any { card in texts(it) }
            }
            assertTrue("the Discover tab's create-playlist card shows", shown)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /**
     * Depth-first walk. A view implementing ViewRootForTest contributes its unmerged root
     * semantics node, and its children are not searched further. Other view groups are searched
     * child by child, and plain views yield nothing.
     */
    private fun composeRoots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
