/*
 * Drives the real main activity from a launcher intent through the signed-out login flow, using
 * the Facebook SDK's own activity start and Robolectric's result delivery in place of a device.
 * The avatar click opens the page, the Facebook button is clicked by its text, the started SDK
 * activity is answered with a cancel, and a second tap lets logInWithFacebook answer the login
 * screen. Loading is judged by a progress indicator in any window other than the activity's own.
 * The finally block resets the login type, provider and logged-in flag, which outlive the test.
 */
package app.login.ui

import android.app.Activity
import android.content.Intent
import account.AccountManager
import account.login.LoginController
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.route.LoginPreferenceStore
import app.ui.mine.AvatarLoginClick
import app.util.NetworkMonitor
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import server.Backend
import signin.FacebookLogin
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.composeRoots
import testsupport.logInWithFacebook
import testsupport.windowNodes

/**
 * Me → avatar, signed out: the login page offers Google and Facebook; Facebook's button starts the Facebook SDK's
 * login activity; its cancel answer (FbLoginCallback) ends the page's loading, and a login signs in with the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class LoginMainPageTest {

    @Test
    fun signedOutTheFacebookButtonsLoginSignsInAndItsCancelEndsTheLoading() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        // The Facebook SDK was started by its FacebookInitProvider, which the application's host part created at start.
        assertTrue("the SDK is initialised", FacebookSdk.isInitialized())
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // Sets the shared network flag to connected before the login page opens.
            NetworkMonitor.networkStateFlow.value = true
            // Waits for the stored account to be read, since the avatar leads to the login page
            // only when signed out.
            assertTrue("the start has read the account", awaitTrue { AccountManager.initialized })
            AvatarLoginClick()
            assertNotNull("the Facebook button shows", clickInWindows(context.getString(R.string.login_facebook)))
            // Half a second of looper time lets the page and its loading dialog compose before
            // their nodes are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Google's button is matched by content description, not text, so the descriptions of
            // every window's nodes are collected; the list goes into the failure message.
            val google = windowNodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList() }
            assertTrue("Google's button shows: $google", "google sign in button" in google)
            // The Facebook click has put up the loading dialog while the SDK's activity is
            // pending.
            assertTrue("loading shows", loading(controller.get()))

            // Robolectric records activities started for a result instead of launching them; this
            // takes the next one recorded.
            val started = shadowOf(controller.get()).nextStartedActivityForResult
            assertNotNull("the SDK's login activity is started", started)
            assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
            // Delivers a cancel to the activity as if Facebook's screen had been closed.
            shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue("loading ends", !loading(controller.get()))

            // Tapped again, the device's Facebook account logs in: the app signs in with the server.
            assertNotNull(clickInWindows(context.getString(R.string.login_facebook)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The second tap starts the SDK's activity again, and the helper answers it as the
            // device's account would.
            assertTrue("Facebook's login screen answers", logInWithFacebook(controller.get()))
            assertTrue("signed in", awaitTrue { AccountManager.loggedInState.value })
            // The server's users map keys each sign-in by provider and id; a key starting with
            // facebook:fb- plus the test user's id shows the login reached it.
            assertTrue(Backend.users.keys.any { it.startsWith("facebook:fb-" + FacebookLogin.USER_ID) })
        } finally {
            // Cleanup runs even on failure, so later tests start signed out with no login
            // provider.
            controller.pause().stop().destroy()
            LoginPreferenceStore.thirdPartyLoginType = 0
            LoginController.loginProvider = null
            AccountManager.loggedInState.value = false
        }
    }

    /** The page's loading dialog: a progress indicator in a window above the activity's own (the home below has its own). */
    private fun loading(activity: Activity): Boolean {
        windowNodes()
        // WindowManagerGlobal is hidden API, so its singleton and its mViews list of every
        // attached root view are reached by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        // The activity's own decor view is left out, so the home page's indicators don't count;
        // every other window's compose roots are searched.
        return views.filter { it !== activity.window.decorView }.flatMap { composeRoots(it) }.any { progress(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Depth-first over the semantics tree, true as soon as any node carries progress range info,
     * which Compose sets for both determinate and indeterminate indicators.
     */
    private fun progress(node: SemanticsNode): Boolean =
        node.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null || node.children.any { progress(it) }
}
