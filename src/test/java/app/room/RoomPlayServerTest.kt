package app.room

import android.content.Intent
import android.os.Looper
import app.intent2.HomePagerRouter
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import server.Backend
import testsupport.playingUrl
import testsupport.clickInWindows
import testsupport.createRoomOnServer
import testsupport.texts
import testsupport.windowNodes

/**
 * A room of the server from the app's start: made on the create page, it opens on the root page, which loads its
 * songs from room/list_song and plays the first on the URL the server serves it at; its song list page (the route
 * its card opens) lists the songs, and a tap plays the one tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RoomPlayServerTest {
    @get:Rule
    val folder = TemporaryFolder()


    /** Runs the main looper, its clock moving (the room opens after a short delay), until [done] holds or a minute passes. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return done()
    }

    @Test
    fun aRoomOpensListsAndPlaysItsSongs() {
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        // A media player that takes any source as a song.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            val held = createRoomOnServer(folder.newFolder("Evening"), "Evening room")
            val urls = held.songs.map { Backend.fileUrl(it.get("md5").asString) }
            assertTrue("opened after its creation, the room plays its first song: ${playingUrl()}", idleUntil { playingUrl() == urls[0] })

            AudioPlayerManager.getInstance().pauseWithReason("user")   // Robolectric's player soon ends each song: paused, it stays
            HomePagerRouter.resetRoomPlayState()
            HomePagerRouter.navigateToListeningRoomDetail(RoomInfo(RoomType.User, held.item, held.name, ""), "room_card")
            val second = held.songs[1].get("song_name").asString
            assertTrue(idleUntil { windowNodes().flatMap { texts(it) }.containsAll(held.songs.map { s -> s.get("song_name").asString }) })
            assertNotNull(clickInWindows(second))
            assertTrue("a tapped song plays: ${playingUrl()}", idleUntil { playingUrl() == urls[1] })
            assertEquals(held.item, app.music.MusicController.roomInfo.value?.id)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
