/*
 * Checks end to end that the settings row's Set button leads to the language page, and that a pick
 * there is saved and restarts the app. A two-route NavHost stands in for the app's graph, with
 * LanguageSelector on "settings" and LanguageScreen on "language_select", and its controller is
 * published through NavigationHelper so the selector can navigate. The saved language and the
 * navigation controller are process-wide, so both are captured first and put back in finally,
 * after the activity is torn down.
 */
package app.ui.mine

import android.os.Looper
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.NavigationHelper
import app.dallezo.AppPrefs
import java.lang.ref.SoftReference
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
import org.robolectric.shadows.ShadowProcess
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class LanguageSelectTest {

    /**
     * The settings' app-language "Set" button opens the language page; picking a language there
     * saves it and restarts the app so that it starts in that language.
     */
    @Test
    fun setOpensTheLanguagePageAndAPickRestartsInIt() {
        runPendingComposeFrame()
        val app = RuntimeEnvironment.getApplication()
        val languageBefore = AppPrefs.languageType
        val navBefore = NavigationHelper.navController
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            AppPrefs.languageType = ""
            lateinit var nav: NavController
            page.get().setContent {
                nav = rememberNavController()
                NavigationHelper.navController = SoftReference(nav)
                NavHost(nav, "settings") {
                    composable("settings") { LanguageSelector() }
                    composable("language_select") { LanguageScreen(viewModel()) }
                }
            }
            shadowOf(Looper.getMainLooper()).idle()

            // The button's label is looked up by resource name at run time, so the test follows
            // whatever string the resources hold for language_set_button.
            assertNotNull(clickInWindows(app.getString(app.resources.getIdentifier("language_set_button", "string", app.packageName))))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("language_select", nav.currentDestination?.route)

            // The choice is saved right at the click, with no confirm step, as the saved value is
            // read straight after it.
            assertNotNull(clickInWindows("Español"))
            assertEquals("es", AppPrefs.languageType)
            // The restart shows up as a started activity whose class name ends in
            // RecreateActivity, then the process killing itself, which ShadowProcess records
            // instead of ending the test JVM.
            assertTrue(shadowOf(app).nextStartedActivity?.component?.className.orEmpty().endsWith("RecreateActivity"))
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        } finally {
            page.pause().stop().destroy()
            NavigationHelper.navController = navBefore
            AppPrefs.languageType = languageBefore
        }
    }
}
