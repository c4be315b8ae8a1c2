package app.playlist

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.music.ui.MusicHomeViewModel
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.putSongs
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.composeRoots
import testsupport.onDbThread
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * From the start, a playlist of three songs: its page's Sort (route playlist_sort/{playlistId}) lists them, a drag
 * by the first row's handle moves it below the second, and Save keeps that order on the playlist's page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlaylistSortPageTest {

    private val titles = listOf("Harbour Lights 1", "Evening Tide", "Harbour Lights 2")

    @Test
    fun aDraggedSongKeepsItsNewPlaceAfterSave() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        titles.forEachIndexed { i, title -> tone(File(songs, "road_$i.mp3"), 5, title = title) }
        putSongs(songs)
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_road", "Road", fileType = 1)) }
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = MainActivity.PageIntentFactory.createIntent(context, "playlist", null)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            assertTrue("the home counts the songs: ${shown()}", shownWithin { "3 " + context.getString(MusicHomeViewModel.TAB_ALL_SONGS) in it })
            // Its later steps post the list anew (they run on workers in real time).
            Thread.sleep(3_000)
            shadowOf(Looper.getMainLooper()).idle()
            // The three songs go into Road as the add-songs page puts them.
            val ids = onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { it.id }
            runBlocking { AudioDataManager.addAudioToPlaylist("pl_road", *ids.toTypedArray()).join() }
            val count = context.getString(R.string.str_music_count_more, 3)
            assertTrue("the Playlists tab counts Road's songs: ${shown()}", shownWithin { windowNodes().any { n -> texts(n) == listOf("Road", count) } })
            // A tap while the home still settles may be lost: tap again until the page shows.
            repeat(3) { if (rows().size < 3) { assertNotNull("the Playlists tab lists Road: ${shown()}", clickInWindows("Road")); shownWithin(20) { rows().size == 3 } } }
            assertTrue("Road's page lists its songs: ${shown()}", shownWithin { rows().size == 3 })
            // The page's Sort: the header's last icon, beside Add, tapped once both are shown.
            val sort = sortIcon()
            assertNotNull("Road's page shows Add and Sort: ${shown()}", sort)
            sort!!.config[SemanticsActions.OnClick].action!!.invoke()
            val save = context.getString(R.string.title_save)
            assertTrue("the Sort page lists the songs: ${shown()}", shownWithin { save in it && rows().size == 3 })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // past the page's entry
            val listed = rows()
            drag(controller.get().window.decorView, listed[0], listed[1])
            val moved = listOf(listed[1], listed[0], listed[2])
            assertTrue("the drag moves ${listed[0]} below ${listed[1]}: ${shown()}", shownWithin { rows() == moved })
            assertNotNull(clickInWindows(save))
            assertTrue("Road's page keeps the new order: ${shown()}", shownWithin { save !in it && rows() == moved })
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /**
     * The header's two 32 dp icons without text are Add and, right of it, Sort: within a minute, once both are shown
     * whole (an icon not yet laid out, or clipped, has bounds other than its size, and the right one of the icons
     * shown is then Add), the right one.
     */
    private fun sortIcon(): SemanticsNode? = awaitValue {
        windowNodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() && it.size.width == it.size.height &&
                it.size.width == (32 * RuntimeEnvironment.getApplication().resources.displayMetrics.density).toInt() &&
                it.boundsInRoot.width == it.size.width.toFloat() && it.boundsInRoot.height == it.size.height.toFloat()
        }.takeIf { it.size == 2 }?.maxBy { it.boundsInRoot.left }
    }

    /** Drags [title]'s row by its handle (the row's right end) down by two rows' height, which moves it past [below]. */
    private fun drag(decor: android.view.View, title: String, below: String) {
        fun under(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { under(it) }
        // The Compose root that holds the Sort page, and the rows' titles in it.
        val nodes = composeRoots(decor).flatMap { r -> under(r.semanticsOwner.unmergedRootSemanticsNode).map { r to it } }
        fun top(text: String) = nodes.last { it.second.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) }
        val root = top(title).first
        val rowHeight = top(below).second.boundsInRoot.top - top(title).second.boundsInRoot.top
        val x = root.view.width - 30 * root.view.resources.displayMetrics.density
        var y = top(title).second.boundsInRoot.top + rowHeight / 2 - 12 * root.view.resources.displayMetrics.density
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int) {
            root.view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN)
        repeat(((rowHeight * 2.2f) / 8).toInt()) { y += 8; send(MotionEvent.ACTION_MOVE) }
        send(MotionEvent.ACTION_UP)
    }

    /** The titles in their rows' order on the page on top (the last shown node of each title: the home's other tabs are composed too, unshown). */
    private fun rows(): List<String> = windowNodes(merged = false).filter { !it.boundsInRoot.isEmpty }.let { nodes ->
        titles.mapNotNull { t -> nodes.lastOrNull { it.config.getOrNull(SemanticsProperties.Text)?.map { x -> x.text } == listOf(t) } }
            .sortedBy { it.boundsInRoot.top }.map { texts(it).single() }
    }

    private fun shown(): List<String> = windowNodes(merged = false).flatMap { texts(it) }

    private fun shownWithin(seconds: Long = 60, done: (List<String>) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end && !done(shown())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return done(shown())
    }
}
