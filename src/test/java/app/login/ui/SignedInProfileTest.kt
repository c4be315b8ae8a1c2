/*
 * Recreates what a Google sign-in leaves behind, the login type and a cached user, and has
 * AccountManager.initAccount restore the session before any UI runs. The cache write and
 * initAccount run inside runBlocking on a separate thread, joined before anything is checked. The
 * first test renders LoginMainPage and polls its texts for the name; the second changes the name
 * and checks the in-memory Backend's record. The After method resets the shared account state,
 * initialized included, so each test reads the account afresh.
 */
package app.login.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import account.AccountManager
import account.login.LoginController
import app.context.AppContext
import app.route.LoginPreferenceStore
import com.raldanor.login.api.User
import data.account.MusicCache
import io.github.prototypez.appjoint.AppJoint
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.Backend
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import kotlin.concurrent.thread
import testsupport.awaitTrue

/** Me → login/{from} when signed in: the account stored by an earlier sign-in comes back, and the page shows its profile with the name. */
@RunWith(RobolectricTestRunner::class)
class SignedInProfileTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun signOut() {
        controller.destroy()
        LoginPreferenceStore.thirdPartyLoginType = 0
        LoginController.loginProvider = null
        AccountManager.loggedInState.value = false
        AccountManager.initialized = false
    }

    @Test
    fun aStoredGoogleSignInShowsTheProfileWithItsName() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // What a Google sign-in leaves behind: the login type and the account's cached user.
        LoginPreferenceStore.thirdPartyLoginType = 1
        // join() holds the test until the cache write and the restore are done, so the logged-in
        // flag is final when checked.
        thread {
            runBlocking {
                AppJoint.get(MusicCache::class.java).addCache("login_key_user_data", User(7, "tok", "Robin", "r@example.org", "https://img.example/a.png"))
                // Reset right before the call so the restore always runs from an unread account.
                AccountManager.initialized = false
                AccountManager.initAccount()
            }
        }.join()
        assertTrue(AccountManager.loggedInState.value)

        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = controller.setup().get()
        activity.setContent { LoginMainPage(from = "mine") }
        var shown = emptyList<String>()
        // Each poll advances the looper 50 ms and collects the texts of every compose root in the
        // activity; shown keeps the last read for the failure message.
        awaitTrue {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = composeRoots(activity.window.decorView).flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
            "Robin" in shown
        }
        assertTrue(shown.toString(), "Robin" in shown)
    }

    @Test
    fun aNewNameWithAPlusSignReachesTheServerWhole() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        LoginPreferenceStore.thirdPartyLoginType = 1
        // Registers a server user under google:8 and keeps the same object, so its nickname can be
        // read after the update.
        val account = Backend.User(8, "naid", "id", "Robin", "r@example.org", "").also { Backend.users["google:8"] = it }
        var saved = false
        thread {
            runBlocking {
                // The cached user reuses the server account's token, tying the restored session to
                // that record.
                AppJoint.get(MusicCache::class.java).addCache("login_key_user_data", User(8, account.token, "Robin", "r@example.org", ""))
                AccountManager.initialized = false
                AccountManager.initAccount()
                // The profile page's save (ProfileSaveCoroutine) with a name that the form must encode.
                saved = AccountManager.updateUserName("R&B + Soul, 100%")
            }
        }.join()
        assertTrue(saved)
        // The name must arrive unchanged: &, +, the comma and % would split or alter a form body
        // if sent unencoded.
        assertEquals("R&B + Soul, 100%", account.nickname)
    }
}
