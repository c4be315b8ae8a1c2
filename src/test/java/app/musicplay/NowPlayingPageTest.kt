/*
 * A Robolectric test that fills PlayQueueManager with two songs, starts the first through
 * AudioPlayerManager, composes MusicPlayPage in a bare ComponentActivity, and then waits for the
 * first song's title. windowTexts reaches the hidden WindowManagerGlobal's mViews list by
 * reflection. It draws every laid-out window so Compose lays its content out, then collects Text
 * from each Compose root's unmerged semantics tree. waitForText repeats this, idling the main
 * looper between passes.
 */
package app.musicplay

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.composeRoots
import testsupport.runPendingComposeFrame

/**
 * The now-playing page (MusicPlayPage) composes whole and shows the player's current song (its view model follows
 * MusicController's play info).
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingPageTest {

    /**
     * Ids np1 and np2, titles "Song np1" and "Song np2", idx 1 and 2; only songs[0]'s title is
     * checked.
     */
    private val songs = (1..2).map { MusicPlayInfo(id = "np$it", path = "/music/np$it.mp3", title = "Song np$it", idx = it) }

    @Test
    fun thePageShowsTheCurrentSong() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        MusicPreferences.loopMode = 1
        PlayQueueManager.instance.setAudioList(songs, false)
        AudioPlayerManager.getInstance().prepareAndPlay(songs[0], false)

        // The listen-together button's Lottie loops forever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        // The queue and player are set up before this activity exists, so the page's first
        // composition already has a current song.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        activity.setContent { MusicPlayPage() }
        assertTrue("the current song is shown", waitForText("Song np1"))
    }

    /**
     * Returns false once 60 s of wall-clock time pass. Each pass idles 50 ms of looper time before
     * checking, then sleeps 20 ms of real time.
     */
    private fun waitForText(text: String): Boolean {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Exact match: a text that only contains the title does not count.
            if (windowTexts().any { it == text }) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun windowTexts(): List<String> {
        // getInstance is static, so invoke takes a null receiver.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        // Zero-size views are skipped because Bitmap.createBitmap throws for a width or height of
        // 0. With the choreographer paused, drawing is what lays the content out, as a frame
        // would.
        views.filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        return views.flatMap { composeRoots(it) }.flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Depth-first, a node's own texts before its children's. Text holds a list of AnnotatedString,
     * so one node can add several strings.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }
}
