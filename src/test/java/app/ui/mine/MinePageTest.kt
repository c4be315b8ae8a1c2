/*
 * Tests the Me page's menu: that its rows navigate, that the ringtone converter appears only with
 * audio permission, and that sharing copies an invitation. openMinePage hosts MinePage in a new
 * ComponentActivity under a NavHost whose settings and about routes are empty, publishes the
 * controller through NavigationHelper, and waits until the Settings label is on screen. Every
 * activity it builds is kept in pages, so the @After method tears all of them down, even when a
 * test opened the page twice, and then restores the navigation controller.
 */
package app.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.NavigationHelper
import com.raldanor.musicplayer.R
import java.lang.ref.SoftReference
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
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import testsupport.awaitTrue

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class MinePageTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so this is read before any openMinePage call
     * replaces it, and closePage puts back what was there before this test.
     */
    private val navBefore = NavigationHelper.navController
    private val pages = mutableListOf<ActivityController<ComponentActivity>>()

    /** The Me page, in a new window, under a nav host holding the pages its menu opens; returns once it shows. */
    private fun openMinePage(): NavController {
        runPendingComposeFrame()
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { pages += it }
        lateinit var nav: NavController
        page.get().setContent {
            nav = rememberNavController()
            NavigationHelper.navController = SoftReference(nav)
            NavHost(nav, "mine") {
                composable("mine") { MinePage() }
                // Empty destinations: the tests only check that the route was reached, not what it
                // shows.
                composable("settings") {}
                composable("about") {}
            }
        }
        val settings = app.getString(R.string.settings_title)
        // Advances the main looper 50 ms at a time until the Settings row is drawn, so callers can
        // click at once.
        awaitTrue { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); settings in windowNodes().flatMap { texts(it) } }
        return nav
    }

    @After
    fun closePage() {
        pages.forEach { it.pause().stop().destroy() }
        NavigationHelper.navController = navBefore
    }

    /** The Me page's menu rows open their pages (Settings, About). */
    @Test
    fun menuRowsOpenTheirPages() {
        val nav = openMinePage()
        assertNotNull(clickInWindows(app.getString(R.string.settings_title)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("settings", nav.currentDestination?.route)

        // Back to the Me page, so its About row can be clicked through the same controller.
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(clickInWindows(app.getString(R.string.music_about)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("about", nav.currentDestination?.route)
    }

    /** The tools row offers the ringtone converter only with access to the songs. */
    @Test
    fun theConverterNeedsAudioAccess() {
        val converter = app.getString(R.string.mine_tool_ringtone_converter)
        openMinePage()
        // Without READ_MEDIA_AUDIO the converter label is nowhere in the window's text.
        assertFalse(windowNodes().flatMap { texts(it) }.contains(converter))

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
        // A fresh page is opened after the grant, so the tools row is built again with the
        // permission in place.
        openMinePage()
        assertNotNull(clickInWindows(converter))
    }

    /** "Share with" the app opens the share sheet; its copy entry copies the invitation text with the promotion link. */
    @Test
    fun shareTheAppCopiesTheInvitation() {
        openMinePage()
        // The share row's label is two strings joined by one space, built the same way here so the
        // click finds it.
        assertNotNull(clickInWindows(app.getString(R.string.share_with) + " " + app.getString(R.string.app_name)))
        assertNotNull(clickInWindows(app.getString(R.string.Line_copy_text)))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // The clipboard must hold the invitation string, then a newline, then the promotion link.
        assertEquals(
            app.getString(R.string.share_to_image) + "\nhttps://player.example/promotion?action=1",
            clip?.getItemAt(0)?.text?.toString()
        )
    }
}
