package app.room

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import testsupport.awaitTrue
import testsupport.createRoomOnServer
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/** A room of the server opened on its page (room_play_list_detail): its songs come from room/list_song, and the page lists them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RoomSongsServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRoomsSongsComeFromTheServer() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val held = createRoomOnServer(folder.newFolder("Evening"), "Evening room")
        val titles = held.songs.map { it.get("song_name").asString }

        runPendingComposeFrame()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { RoomPlaylistDetailPage(RoomInfo(RoomType.User, held.item, held.name, ""), onBack = {}) }
            assertTrue(awaitTrue { windowNodes().flatMap { texts(it) }.containsAll(titles) })
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
