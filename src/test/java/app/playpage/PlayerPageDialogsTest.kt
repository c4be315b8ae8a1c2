package app.playpage

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.music.MusicController
import app.music.MusicPreferences
import app.musicplay.MusicPlayPage
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import kotlin.math.abs

/**
 * The player page's dialogs: its List button shows the play queue's songs, its More button the page's menu, whose
 * Speed opens the speed's scale.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPageDialogsTest {

    @Test
    fun listShowsTheQueueAndMoreShowsItsMenu() {
        val songs = (1..2).map {
            val file = File(Environment.getExternalStorageDirectory(), "Music/dlg$it.mp3").apply { parentFile!!.mkdirs(); writeText("") }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), ShadowMediaPlayer.MediaInfo(60000, 0))
            MusicPlayInfo(id = "dlg$it", path = file.path, title = "Queue song $it", artist = "Queue artist")
        }
        MusicPreferences.loopMode = 1
        MusicController.playList(songs, 0)
        // The listen-together button's Lottie loops forever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        activity.setContent { MusicPlayPage() }
        assertNotNull("the page shows the song", awaitValue { windowNodes().firstOrNull { "Queue song 1" in texts(it) } })
        awaitValue { MusicController.getRoomFlow().value.size.takeIf { it == 2 } }   // the queue is published

        // The page's icon buttons (no text): List ends the play controls' row (the 68 dp play button's), More ends
        // the option bar, the row of five 40 dp buttons.
        val buttons = awaitValue {
            composeRoots(activity.window.decorView).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() }
                .takeIf { b -> b.any { it.size.width == dp(68) } }
        }!!
        val playRow = buttons.first { it.size.width == dp(68) }.boundsInWindow.center.y
        tap(buttons.filter { abs(it.boundsInWindow.center.y - playRow) < 2 }.maxBy { it.boundsInWindow.left })
        assertNotNull("the queue shows its songs", awaitValue { windowNodes().firstOrNull { "Queue song 2" in texts(it) } })

        val optionRow = buttons.filter { it.size.width == dp(40) }.groupBy { it.boundsInWindow.center.y.toInt() }.values.first { it.size >= 4 }
        tap(optionRow.maxBy { it.boundsInWindow.left })
        val context = RuntimeEnvironment.getApplication()
        // The speed is in the menu: no control of the page reaches it.
        assertNotNull("the menu's Speed", clickInWindows(context.getString(R.string.cool_mode_edit_speed)))
        assertNotNull("the speed's scale", awaitValue { windowNodes().firstOrNull { "2.0x" in texts(it) } })
    }

    private fun dp(value: Int) = Math.round(value * RuntimeEnvironment.getApplication().resources.displayMetrics.density)

    private fun tap(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

}
