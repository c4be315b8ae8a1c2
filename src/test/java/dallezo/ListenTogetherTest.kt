package dallezo

import android.net.Uri
import app.util5.HashUtils
import com.raldanor.musicplayer.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.SecondPhone

/**
 * Listen together between two phones through the replacement of the app's server and its WebSocket: the host
 * starts a session on the song it plays and copies the invite; the guest opens the link (listento →
 * RoomSourceHandler → the join page) and joins; the guest then plays the host's song (which it doesn't have) at
 * the host's position, its segment cache loading the chunks the host uploaded; a chat message of the host shows
 * on the guest's player; when the guest leaves, the host is told its partner left. A room that doesn't exist
 * ends in the join page's failure message.
 * Own process: the second phone's copy of the app keeps its threads and its player to the JVM's end; after the other
 * listen-together tests in a shared JVM the host missed the partner-left prompt (what they leave outlives them).
 */
@RunWith(RobolectricTestRunner::class)
class ListenTogetherTest {
    /** What the test asks of a phone (ListenTogetherPhone, on each phone's own copy of the app). */
    interface Phone {
        fun naid(): String
        fun play(path: String, md5: String)
        fun invite(): String?
        /** Opens the app link; what the join page shows when it stays open (empty once joined). */
        fun open(link: String): List<String>
        fun connected(): Boolean
        fun playing(): Pair<String, Long>?
        fun cached(md5: String): ByteArray?
        fun chat()
        fun chatShown(): Boolean
        fun leave()
        fun partnerLeftPrompt(): Boolean
        fun close()
    }

    private val host: Phone = ListenTogetherPhone()
    private var guest: Phone? = null

    @After
    fun endSessions() {
        guest?.close()
        host.close()
    }

    /** The app link the invite page opens for the room of [invite] (share.example's page isn't this project's). */
    private fun appLink(invite: String) =
        "muso://play?utm_action=listento&utm_url=" + Uri.parse(invite.lines().last { it.startsWith("https://") }).getQueryParameter("roomId")

    @Test
    fun aGuestJoinsByTheInviteHearsTheHostsSongChatsAndLeaves() {
        val song = File(RuntimeEnvironment.getApplication().filesDir, "together.mp3").apply { writeBytes(ByteArray(300_000) { (it * 7 % 251).toByte() }) }
        val md5 = HashUtils.md5File(song)
        // The phones' media players (Robolectric's) take every source as a three-minute song.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        host.play(song.path, md5)
        val invite = host.invite()
        assertNotNull("no session started", invite)

        val guest = SecondPhone(ListenTogetherPhone::class.java.name, "guest-phone").open<Phone>().also { guest = it }
        assertNotEquals(host.naid(), guest.naid())
        val hostAtJoin = host.playing()!!.second
        assertEquals(emptyList<String>(), guest.open(appLink(invite!!)))
        assertTrue(guest.connected())

        val (playing, position) = guest.playing()!!
        assertEquals(md5, playing)
        // The guest takes the position that the host had during the join (the host's moves on with the clock).
        assertTrue("guest at $position, host at $hostAtJoin..${host.playing()}", position in hostAtJoin - 8_000..host.playing()!!.second + 8_000)
        val cached = guest.cached(md5)!!
        assertArrayEquals(song.readBytes().copyOf(1000), cached.copyOf(1000))

        host.chat()
        assertTrue("the host's chat didn't show on the guest's player", guest.chatShown())

        guest.leave()
        assertTrue("the host wasn't told its partner left", host.partnerLeftPrompt())
    }

    @Test
    fun aRoomThatDoesNotExistEndsInTheFailureMessage() {
        val shown = host.open("muso://play?utm_action=listento&utm_url=404404")
        assertTrue("on screen: $shown", RuntimeEnvironment.getApplication().getString(R.string.failed_to_create_room) in shown)
    }
}
