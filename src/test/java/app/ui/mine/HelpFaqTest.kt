/*
 * Drives the help page composable, RateSectionContent, inside a throwaway ComponentActivity under
 * Robolectric, and checks which tab it opens on and where an answer leads. The first test puts the
 * page in a NavHost whose second route shows a topic, publishes that host's controller through the
 * process-wide NavigationHelper so the page's clicks reach it, and restores the previous
 * controller afterwards. The second test renders the page with no host at all. Both search the
 * text of every window's semantics nodes, and both tear the activity down in finally so a failed
 * assertion does not leave it alive for later tests.
 */
package app.ui.mine

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.compose.NavigationHelper
import java.lang.ref.SoftReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import testsupport.awaitTrue

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class HelpFaqTest {

    /**
     * The help page opens on its FAQ tab: a question unfolds its answers, and an answer opens its
     * help topic (question_answer_page/{id}), headed by that answer.
     */
    @Test
    fun anAnswerOpensItsHelpTopic() {
        runPendingComposeFrame()
        val app = RuntimeEnvironment.getApplication()
        val navBefore = NavigationHelper.navController
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            lateinit var nav: NavController
            page.get().setContent {
                nav = rememberNavController()
                // The page's clicks can only reach this host through NavigationHelper, so the
                // controller is published there as soon as it is created, before anything is
                // clicked.
                NavigationHelper.navController = SoftReference(nav)
                NavHost(nav, "help_feedback_page/{from}") {
                    composable("help_feedback_page/{from}") { RateSectionContent("me") }
                    // The id argument is typed as an Int, so the route's {id} segment must parse
                    // as one, and the topic reads it back with getInt.
                    composable("question_answer_page/{id}", listOf(navArgument("id") { type = NavType.IntType })) {
                        showSection(it.arguments!!.getInt("id"))
                    }
                }
            }
            // Runs the main looper until it is empty, so the first composition and layout are done
            // before any node is searched.
            shadowOf(Looper.getMainLooper()).idle()

            // The first question's label is its number, a dot and the question string; clicking it
            // unfolds the answers under it.
            assertNotNull(clickInWindows("1." + app.getString(2131952085)))
            val answer = app.getString(2131952086)
            assertNotNull(clickInWindows(answer))
            shadowOf(Looper.getMainLooper()).idle()
            // The topic id carried in the route is the same number that getString took for the
            // answer text, read back as an Int and compared as a string.
            assertEquals("2131952086", nav.currentBackStackEntry?.arguments?.getInt("id")?.toString())
            assertTrue(windowNodes().flatMap { texts(it) }.contains(answer))
        } finally {
            page.pause().stop().destroy()
            NavigationHelper.navController = navBefore
        }
    }

    /** Opened from the rating entry ("rate"), the help page starts on its feedback tab, not the FAQ. */
    @Test
    fun theRatingEntryOpensOnFeedback() {
        runPendingComposeFrame()
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { RateSectionContent("rate") }
            val feedback = app.getString(com.raldanor.musicplayer.R.string.SD_6)
            // The feedback tab is not there after a single idle, so the looper is advanced 50 ms
            // at a time until some text starting with the feedback label appears.
            awaitTrue {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                windowNodes().flatMap { texts(it) }.any { it.startsWith(feedback) }
            }
            val shown = windowNodes().flatMap { texts(it) }
            assertTrue("$shown", shown.any { it.startsWith(feedback) })
            // With the feedback tab chosen first, the FAQ's first question must not be on screen.
            assertTrue(shown.none { it.startsWith("1." + app.getString(2131952085)) })
        } finally {
            page.pause().stop().destroy()
        }
    }
}
