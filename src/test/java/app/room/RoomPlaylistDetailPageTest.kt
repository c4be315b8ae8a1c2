package app.room

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.composeRoots
import testsupport.texts

/**
 * A listening room's page (route room_play_list_detail/…): RoomPlaylistDetailPage lists the songs
 * that ListeningRoomRepository.loadRoomSongs returns for the room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RoomPlaylistDetailPageTest {

    @Test
    fun theRoomsSongsAreListed() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        // There is no server here: the room's songs stand where the repository keeps the server's
        // answer for a room (its song cache), so loadRoomSongs returns them.
        @Suppress("UNCHECKED_CAST")
        val cache = ListeningRoomRepository::class.java.getDeclaredField("songListCache")
            .apply { isAccessible = true }.get(ListeningRoomRepository) as MutableMap<String, List<MusicPlayInfo>>
        cache["room_t1"] = listOf("Morning Song", "Evening Song").map {
            MusicPlayInfo(id = "online_room_$it", path = "https://online/2online_room_${it}room_t1", title = it, artist = "Singer")
        }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            val activity = controller.get()
            activity.setContent { RoomPlaylistDetailPage(RoomInfo(RoomType.User, "room_t1", "Road trip", ""), onBack = {}) }
            val root = activity.window.decorView
            var texts = emptyList<String>()
            val deadline = System.currentTimeMillis() + 60_000
            while ("Evening Song" !in texts && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
                texts = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
            }
            assertTrue("room songs not listed; on screen: $texts", "Morning Song" in texts && "Evening Song" in texts)
        } finally {
            // Leaving the page ends its list's work (the list's view models are cleared with it).
            controller.pause().stop().destroy()
            cache.remove("room_t1")
        }
    }
}
