/*
 * Renders the pet's use-feedback dialog and the pet's feedback page inside a bare
 * ComponentActivity, and clicks through them with the testsupport window helpers. The first test
 * builds a NavHost and also puts its controller into NavigationHelper.navController, so navigation
 * through that shared reference lands in this host. It then checks the route and that the stored
 * state moved from 2 to 3. Both tests run pending Compose frames first; the shared controller and
 * state are restored afterwards.
 */
package mascot.dialog

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.NavigationHelper
import app.dallezo.AppPrefs
import app.nav.MascotFeedbackPage
import mascot.MascotUsedFeedBackPage
import com.raldanor.musicplayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import java.lang.ref.SoftReference

/**
 * The music pet's use feedback: after an upgrade with the pet in use (state 2, set by AppStartupTask) the root
 * page asks once; "Feedback" opens the pet's feedback page and the question is not asked again (state 3).
 */
@RunWith(RobolectricTestRunner::class)
class MascotFeedbackTest {

    /**
     * Captured when the test instance is built, before any test replaces it, so restore() can put
     * it back.
     */
    private val navBefore = NavigationHelper.navController

    @After
    fun restore() {
        NavigationHelper.navController = navBefore
        // Reset to 0 so a later test starts neither armed for the question nor marked as answered.
        AppPrefs.showMascotUseFeedbackState = 0
    }

    @Test
    fun theFeedbackAnswerOpensThePetsFeedbackPage() {
        runPendingComposeFrame()
        // State 2 is the one in which the dialog asks.
        AppPrefs.showMascotUseFeedbackState = 2
        lateinit var nav: NavController
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavigationHelper.navController = SoftReference(nav)
            NavHost(nav, "home") {
                // The start destination shows only the dialog, so any route change comes from its
                // button.
                composable("home") { MascotUseFeedBackDialog() }
                composable(MascotFeedbackPage.route) { MascotFeedbackPage.Content(it) }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The button is found by its localised label, read from resources so the test follows the
        // string.
        assertNotNull(clickInWindows(RuntimeEnvironment.getApplication().getString(R.string.help_feedback)))
        // Idled again so the navigation and the state write settle before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MascotFeedbackPage.route, nav.currentBackStackEntry?.destination?.route)
        assertEquals(3, AppPrefs.showMascotUseFeedbackState)
    }

    @Test
    fun backingOutOfThePetsFeedbackPageOffersToContinueIt() {
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MascotUsedFeedBackPage() }
        shadowOf(Looper.getMainLooper()).idle()
        // Backing out of the page raises a dismiss dialog instead of leaving at once.
        activity.onBackPressedDispatcher.onBackPressed()

        assertNotNull("the dialog's main button keeps the page", clickInWindows("Continue"))
        shadowOf(Looper.getMainLooper()).idle()
        val title = activity.getString(R.string.feedback_dismiss_title)
        // After Continue, no window still shows the dismiss dialog's title.
        assertFalse(windowNodes().any { title in texts(it) })
    }
}
