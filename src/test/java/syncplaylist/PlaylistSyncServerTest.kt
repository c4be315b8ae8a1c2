package syncplaylist

import account.AccountManager
import account.api.PlaylistApi
import account.login.LoginController
import app.route.LoginPreferenceStore
import app.config5.AppInfo
import app.context.AppContext
import app.network2.ApiClients
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Backend
import testsupport.awaitTrue
import testsupport.onDbThread

/**
 * Playlist cloud sync after a Google sign-in: the first sync puts the local playlists on the new account's server
 * side; a playlist that another device of the account added comes into the library with the next sync.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistSyncServerTest {
    @After
    fun signOut() {
        LoginPreferenceStore.thirdPartyLoginType = 0
        LoginController.loginProvider = null
        AccountManager.loggedInState.value = false
    }

    @Test
    fun signInSyncsPlaylistsBothWays() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_road", "Road songs", fileType = 1)) }
        // The Google SDK's part (its id token) is not run here; the app's sign-in with the server is.
        thread { runBlocking { AccountManager.initAccount(); LoginController.reqLoginApi("google-id-token-sync", 1) } }.join()
        assertTrue(awaitTrue { AccountManager.loggedInState.value })
        val user = Backend.users.values.single { it.idToken == "google-id-token-sync" }

        SyncPlaylistLauncher.performSyncPlaylist()
        assertTrue(awaitTrue { user.playlists.any { it["name"] == "Road songs" } })

        // Another device of the same account adds a playlist, a second later (the server's change time is in seconds).
        awaitTrue { SyncPlaylistLauncher.syncPhase.value != SyncPhase.Syncing }
        Thread.sleep(1100)
        thread { runBlocking { ApiClients.createService(PlaylistApi::class.java).createPlaylist(AppInfo.getDeviceId(), user.token, "From my tablet", "0") } }.join()
        SyncPlaylistLauncher.performSyncPlaylist()
        assertTrue(awaitTrue { onDbThread { AudioDatabase.playlistDao.findByTypeAndName(1, "From my tablet") } != null })
        assertNotNull(onDbThread { AudioDatabase.playlistDao.findByTypeAndName(1, "Road songs") })
    }
}
