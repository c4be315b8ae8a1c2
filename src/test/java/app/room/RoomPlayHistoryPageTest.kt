/*
 * Seeds the room play history through the same two calls the player makes: it saves a RoomInfo,
 * then records one played song for it on the database thread. It then reads the history in two
 * ways. In the first, RoomPlayHistoryPage is composed in a bare activity and its text is scraped
 * from the semantics tree after forcing measure and layout. In the second,
 * RoomPlayHistoryViewModel is used on its own. The first test also taps a row and checks the
 * room-play state this sets on HomePagerRouter. Both tests delete the database rows they add, and
 * the first resets the router state, since both outlive a single test.
 */
package app.room

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.cache.RoomMusicDbHelper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.intent2.RoomPlayPageState
import app.musicplay.RoomInfoSaveJob
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import testsupport.composeRoots
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts

/**
 * The room play history (route room_play_history): the rooms whose songs were played (the player's
 * RoomMusicDbHelper.recordRoomPlay) are listed, and a tap opens the room again; the app's own (Sys)
 * rooms are not listed; once the last room leaves the history, the list empties.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RoomPlayHistoryPageTest {

    /**
     * The room is saved before the song is recorded under its id. The song id is "online_room_"
     * plus the song name, which is why the tap later expects the playInfo id "online_room_Morning
     * Song".
     */
    private fun play(room: RoomInfo, song: String) = onDbThread {
        runBlocking { RoomInfoSaveJob(room)() }
        RoomMusicDbHelper.recordRoomPlay(
            MusicPlayInfo(id = "online_room_$song", path = "https://online/2online_room_$song${room.id}", title = song, artist = "Singer"),
            room.id
        )
    }

    @Test
    fun playedUserRoomsAreListedAndOpenOnTapSysRoomsAreNot() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        play(RoomInfo(RoomType.User, "h_user", "Road trip", ""), "Morning Song")
        play(RoomInfo(RoomType.Sys, "h_sys", "Top hits", ""), "Hit Song")
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            val activity = controller.get()
            activity.setContent { RoomPlayHistoryPage() }
            val root = activity.window.decorView
            var texts = emptyList<String>()
            val deadline = System.currentTimeMillis() + 60_000
            // Polls for up to a minute. Each pass moves the main looper's clock 100 ms, gives
            // background work a moment, then re-measures and re-reads the text of every Compose
            // root.
            while ("Road trip" !in texts && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                // Compose measures in its draw pass; measureAndLayout does that part alone (the title bar's
                // tinted vector icon can't be drawn onto a bitmap here).
                composeRoots(root).forEach { it.measureAndLayoutForTest() }
                // The unmerged tree is read so that each text node's string is seen separately,
                // not merged into its row.
                texts = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
            }
            assertTrue("the played room is not listed; on screen: $texts", "Road trip" in texts)
            assertFalse("a Sys room is listed: $texts", "Top hits" in texts)

            // Tapping the room's row opens it in the room player, where the heard song plays.
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            // The row is the first clickable node whose subtree holds the room's title. Invoking
            // its OnClick action stands in for a tap without drawing anything.
            composeRoots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
                .first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Road trip" in all(it).flatMap { n -> texts(n) } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            // The tap's effect is read from HomePagerRouter's room-play state, not from the
            // screen: it must be visible and carry the user room and its recorded song.
            val opened = HomePagerRouter.getRoomPlayState()
            assertTrue(opened.visible)
            assertEquals("h_user", opened.roomInfo?.id)
            assertEquals("online_room_Morning Song", opened.playInfo?.id)
        } finally {
            controller.pause().stop().destroy()
            // The router state is reset even when an assertion fails, so later tests don't start
            // with this room open.
            HomePagerRouter.roomPlayState.value = RoomPlayPageState()
            onDbThread { listOf("h_user", "h_sys").forEach { RoomMusicDbHelper.dao.deleteRoomMusic(it) } }
        }
    }

    @Test
    fun theListEmptiesWhenTheLastRoomLeavesTheHistory() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        play(RoomInfo(RoomType.User, "h_last", "Night drive", ""), "Late Song")
        val store = ViewModelStore()
        try {
            // The view model is made through a provider on its own store, so that store.clear() in
            // finally clears it.
            val vm = ViewModelProvider.create(store, ViewModelProvider.NewInstanceFactory())[RoomPlayHistoryViewModel::class.java]
            fun waitFor(what: () -> Boolean) {
                val end = System.currentTimeMillis() + 60_000
                while (!what() && System.currentTimeMillis() < end) {
                    // Unlike the page test's loop, this wait only runs tasks already due on the
                    // main looper and never moves its clock.
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
            waitFor { vm.historyItems.any { it.roomId == "h_last" } }
            assertTrue(vm.historyItems.any { it.roomId == "h_last" })
            // Every room's plays leave the history (the DAO's delete by room).
            val rooms = vm.historyItems.map { it.roomId }.toSet()
            // Every listed room is deleted, not only h_last, so the list can become empty only
            // once no room is left.
            onDbThread { rooms.forEach { RoomMusicDbHelper.dao.deleteRoomMusic(it) } }
            // The empty layout flag is awaited first; the next assertions then check both the flag
            // and the item list.
            waitFor { vm.historyState.value.showEmptyLayout }
            assertTrue(vm.historyState.value.showEmptyLayout)
            assertTrue("rooms still listed: ${vm.historyItems.toList()}", vm.historyItems.isEmpty())
        } finally {
            store.clear()
        }
    }
}
