package syncplaylist

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.sync.SyncManager
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.onDbThread
import testsupport.runPendingComposeFrame

/**
 * The cloud playlist sync as the app starts it: SyncManager's first use checks the database for rows the server
 * has not seen, and LaunchSyncPlaylist (in the root page) runs the sync. Signed out, with a playlist not yet synced,
 * the sync can't run and its phase says it failed, so the sync entry shows it pending.
 */
@RunWith(RobolectricTestRunner::class)
class SyncAtStartTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun close() {
        controller.destroy()
        onDbThread { MediaDatabase.instance.openHelper.writableDatabase.execSQL("DELETE FROM video_play_list WHERE id = ?", arrayOf("pl-unsynced")) }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun signedOutWithAnUnsyncedPlaylistTheSyncFails() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl-unsynced", "Not synced")) }
        // The app's first playlist reads (e.g. SyncManager.mergeableStatuses) start SyncManager's check.
        SyncManager.mergeableStatuses
        idleUntil { SyncManager.needsSync }

        runPendingComposeFrame()
        controller.setup().get().setContent { LaunchSyncPlaylist() }
        idleUntil { SyncPlaylistLauncher.syncPhase.value == SyncPhase.Failed }
        assertEquals(SyncPhase.Failed, SyncPlaylistLauncher.syncPhase.value)

        // Each later request (a playlist changed, a sign-in) runs the sync again, the third one too.
        var syncs = 0
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { SyncPlaylistLauncher.syncPhase.collect { if (it == SyncPhase.Syncing) syncs++ } }
        repeat(2) { SyncPlaylistLauncher.requestSync(true); idleUntil { syncs > it && SyncPlaylistLauncher.syncPhase.value == SyncPhase.Failed } }
        watch.cancel()
        assertEquals(2, syncs)
    }
}
