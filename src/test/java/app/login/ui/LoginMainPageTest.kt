package app.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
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
import testsupport.clickInWindows
import testsupport.windowNodes

/**
 * Me → avatar, signed out: the login page offers Google and Facebook; Facebook's button starts the Facebook SDK's
 * login activity, and its cancel answer (FbLoginCallback) ends the page's loading.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class LoginMainPageTest {

    @Test
    fun signedOutTheFacebookButtonStartsTheSdkLoginAndItsCancelEndsTheLoading() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        // The Facebook SDK was started by its FacebookInitProvider, which the application's host part created at start.
        assertTrue("the SDK is initialised", FacebookSdk.isInitialized())
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            NetworkMonitor.networkStateFlow.value = true
            AvatarLoginClick()
            assertNotNull("the Facebook button shows", clickInWindows(context.getString(R.string.login_facebook)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val google = windowNodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList() }
            assertTrue("Google's button shows: $google", "google sign in button" in google)
            assertTrue("loading shows", loading())

            val started = shadowOf(controller.get()).nextStartedActivityForResult
            assertNotNull("the SDK's login activity is started", started)
            assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
            shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue("loading ends", !loading())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    private fun loading() = windowNodes().any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
}
