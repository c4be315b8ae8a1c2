package testsupport

import app.media.audio.AudioRepo
import app.player.AudioPlayerManager
import app.room.CreateRoomAction
import app.room.CreateRoomViewModel
import app.room.dispatch
import app.room.roomName
import app.room.selectedSongs
import app.util4.AppUtils
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertTrue
import server.Backend

/**
 * A listening room named [name] made as the create page makes it (CreateRoomViewModel's upload and room/create), from
 * the song files one.mp3 and two.mp3 in [root] (which must lie under the device's shared storage; each that [root]
 * lacks is made of random bytes); returns the room the server holds.
 */
fun createRoomOnServer(root: File, name: String): Backend.Room {
    listOf("one.mp3", "two.mp3").map { File(root, it) }.filterNot { it.exists() }.forEach { it.writeBytes(Random.nextBytes(4096)) }
    val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
    val create = CreateRoomViewModel()
    create.roomName.value = name
    create.selectedSongs.addAll(songs.map { AppUtils.toAudioItem(it) })
    create.dispatch(CreateRoomAction.ConfirmUpload)
    assertTrue("room $name not created with its songs", awaitTrue { Backend.rooms.values.any { it.name == name && it.songs.size == songs.size } })
    return Backend.rooms.values.single { it.name == name }
}

/** The source the app's player was last given (a room's song: the server's URL of its copy), or null before any. */
fun playingUrl(): String? = AudioPlayerManager.getInstance().takeIf { it.isInitialized }?.handler?.player?.params?.urls?.firstOrNull()
