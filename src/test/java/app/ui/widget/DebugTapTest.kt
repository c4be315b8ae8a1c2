/*
 * Renders Compose pages inside a plain ComponentActivity with native graphics and a fixed screen
 * size. The choreographer is paused, so frames run only as idleFor advances the main looper's
 * clock. Nodes are found in the semantics tree through windowNodes and driven by invoking their
 * semantics actions directly rather than by touch. The first test overwrites global state,
 * NavigationHelper's controller and PlayerUiState.isRefreshing, and restores it in finally. The
 * second compares a SettingsStore value before and after using the page.
 */
package app.ui.widget

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.NavigationHelper
import app.intent2.PlayerUiState
import app.ui.mine.DebugPage
import app.util.SettingsStore
import java.lang.ref.SoftReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class DebugTapTest {

    /**
     * The not-available page's hidden entry to the debug tools: three taps right of the logo, then
     * three left of it, open the debug page; a left tap too early starts the count again.
     */
    @Test
    fun hiddenTapsOpenTheDebugPage() {
        // Flushes any compose frame still pending before this activity is built.
        runPendingComposeFrame()
        // Frames come only as the clock moves on (an earlier test's window may still animate).
        ShadowChoreographer.setPaused(true)
        // Saved so the finally block can restore the globals this test overwrites.
        val navBefore = NavigationHelper.navController
        val refreshingBefore = PlayerUiState.isRefreshing.value
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            PlayerUiState.isRefreshing.value = true
            lateinit var nav: NavController
            page.get().setContent {
                nav = rememberNavController()
                // Registered globally so that the page's navigation lands on this test's nav
                // controller, whose route is asserted below.
                NavigationHelper.navController = SoftReference(nav)
                NavHost(nav, "home") {
                    composable("home") { NotAvailablePage() }
                    composable("debug") {}
                }
            }
            // Half a second of clock lets the first frames compose and lay out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The two hidden 100 dp targets beside the logo, left and right (the page itself also takes taps).
            val (left, right) = windowNodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.width < 300f }.sortedBy { it.boundsInRoot.left }
            fun tap(target: androidx.compose.ui.semantics.SemanticsNode, times: Int) = repeat(times) {
                // The !! fails if the node's click action has no lambda; 50 ms of clock after each
                // tap lets the page's state settle.
                target.config[SemanticsActions.OnClick].action!!.invoke()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }

            // Two right taps then three left: the left taps come too early, so the count restarts
            // and the route stays "home".
            tap(right, 2)
            tap(left, 3)
            assertEquals("home", nav.currentDestination?.route)
            // Three right taps followed by three left complete the sequence and switch the route
            // to "debug".
            tap(right, 3)
            tap(left, 3)
            assertEquals("debug", nav.currentDestination?.route)
        } finally {
            page.pause().stop().destroy()
            NavigationHelper.navController = navBefore
            PlayerUiState.isRefreshing.value = refreshingBefore
        }
    }

    /** The debug page's number fields: OK on a cleared field keeps the stored number (the page stays up). */
    @Test
    fun okOnAClearedNumberFieldKeepsTheNumber() {
        runPendingComposeFrame()
        ShadowChoreographer.setPaused(true)
        // Read before the page opens so the final assertion can show that the cleared field left
        // it unchanged.
        val bucket = SettingsStore.debugBucket
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { DebugPage() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Unmerged nodes come in tree order; dropping everything before the label makes the
            // first text field after it the bucket's field.
            val afterLabel = windowNodes(merged = false).dropWhile { texts(it) != listOf("test bucket: ") }
            // Setting empty text stands for the user clearing the field.
            afterLabel.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The node list is read again after the edit, since the tree may have changed; the
            // first OK after the label is the bucket's button.
            val ok = windowNodes(merged = false).dropWhile { texts(it) != listOf("test bucket: ") }
                .first { SemanticsActions.OnClick in it.config && texts(it) == listOf("OK") }
            ok.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

            assertEquals(bucket, SettingsStore.debugBucket)
        } finally {
            page.pause().stop().destroy()
        }
    }
}
