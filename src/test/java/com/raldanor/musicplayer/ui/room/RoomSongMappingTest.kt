package com.raldanor.musicplayer.ui.room

import app.cache.RoomMusicDbHelper
import app.context.AppContext
import com.raldanor.musicplayer.api.SongListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/**
 * A listening room's songs come from the server as SongListItem rows; the room player plays them as
 * MusicPlayInfo (ListeningRoomRepository.toMusicPlayInfo), caching each stream URL for later plays.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSongMappingTest {

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    // Room refuses database work on the main thread, which is the test's thread.
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    @Test
    fun aRoomSongBecomesAPlayableOnlineSongWhoseStreamIsCached() {
        val item = SongListItem("https://img/c.png", "Song", "https://cdn/s.mp3", "Singer", 215, "abc")
        val info = offMain { ListeningRoomRepository.toMusicPlayInfo(item, "room9") }!!

        assertEquals("online_room_abc", info.id)
        assertEquals("https://online/2online_room_abcroom9", info.path)
        assertEquals("https://img/c.pngcustomcover", info.cover)
        assertEquals("Song", info.title)
        assertEquals("Singer", info.artist)
        assertEquals("https://cdn/s.mp3", offMain { RoomMusicDbHelper.dao.findAudioInfo("online_room_abc") }!!.url)
    }

    @Test
    fun songsWithoutAStreamOrAnMd5AreDropped() {
        assertNull(ListeningRoomRepository.toMusicPlayInfo(SongListItem(song_url = null, md5 = "abc"), "r"))
        assertNull(ListeningRoomRepository.toMusicPlayInfo(SongListItem(song_url = "https://cdn/s.mp3", md5 = null), "r"))
        assertNull(ListeningRoomRepository.toMusicPlayInfo(null, "r"))
    }
}
