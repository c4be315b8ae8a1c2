package syncplaylist

import account.AccountManager
import account.api.PlaylistApi
import account.login.LoginController
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.route.LoginPreferenceStore
import app.config5.AppInfo
import app.context.AppContext
import app.network2.ApiClients
import app.ui.mine.AvatarLoginClick
import app.util.NetworkMonitor
import com.raldanor.musicplayer.MainActivity
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import server.Backend
import signin.ShadowGoogleSignIn
import testsupport.awaitTrue
import testsupport.onDbThread
import testsupport.pickTheGoogleAccount
import testsupport.windowNodes

/**
 * From the start, Me → Log in → Google: the device's account is picked in the chooser, the app signs in with the
 * server (which now holds the user) and shows the account's profile; the app's first sync as signed in (when it is
 * opened again) puts the local playlists on the account, and a playlist that another device of the account added
 * comes into the library with the next sync.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlaylistSyncServerTest {
    @After
    fun signOut() {
        LoginPreferenceStore.thirdPartyLoginType = 0
        LoginController.loginProvider = null
        AccountManager.loggedInState.value = false
    }

    /** Runs the main looper, its clock and frames moving on, until [done] holds (at most twenty seconds). */
    private fun until(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return false
    }

    private fun tapGoogleButton(): Boolean = windowNodes().lastOrNull {
        it.config.getOrNull(SemanticsActions.OnClick) != null &&
            "google sign in button" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
    }?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } ?: false

    @Test
    fun googleSignInFromTheStartSyncsPlaylistsBothWays() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_road", "Road songs", fileType = 1)) }
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        NetworkMonitor.networkStateFlow.value = true
        assertTrue("the start has read the account", until { AccountManager.initialized })
        AvatarLoginClick()
        assertTrue("Google's button is tapped", until { tapGoogleButton() })
        assertTrue("the account chooser opens and its account is picked", until { pickTheGoogleAccount(activity) })
        assertTrue("signed in", until { AccountManager.loggedInState.value })
        val user = Backend.users.values.single { it.email == ShadowGoogleSignIn.EMAIL }
        assertTrue("the profile shows", until {
            windowNodes().any { ShadowGoogleSignIn.NAME in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) }
        })

        // The app is opened again: its start, now signed in, syncs the playlists.
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue("the first sync puts the local playlist on the server", until { user.playlists.any { it["name"] == "Road songs" } })

        // Another device of the same account adds a playlist, a second later (the server's change time is in seconds).
        awaitTrue { SyncPlaylistLauncher.syncPhase.value != SyncPhase.Syncing }
        Thread.sleep(1100)
        thread { runBlocking { ApiClients.createService(PlaylistApi::class.java).createPlaylist(AppInfo.getDeviceId(), user.token, "From my tablet", "0") } }.join()
        SyncPlaylistLauncher.performSyncPlaylist()
        assertTrue(awaitTrue { onDbThread { AudioDatabase.playlistDao.findByTypeAndName(1, "From my tablet") } != null })
        assertNotNull(onDbThread { AudioDatabase.playlistDao.findByTypeAndName(1, "Road songs") })
    }
}
