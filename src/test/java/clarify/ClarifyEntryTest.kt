/*
 * Composes EditMusicInfoDialog in a ComponentActivity twice, first with premium off and then with
 * it on. Each time it taps the item carrying the enhance-cover text and compares what every window
 * then shows. Taps go through Compose semantics. Nodes are collected from the root views that
 * WindowManagerGlobal holds, so dialogs in their own windows are included, and the matching node's
 * OnClick action is invoked directly. frame() advances the paused looper, and both tap() and its
 * search loop rely on it. The premium flag lives in BillingManager rather than in the test, so
 * tearDown puts it back to false.
 */
package clarify

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.music.ui.EditMusicInfoDialog
import billing.BillingManager
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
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
 * The AI cover clarify (song menu → Edit → "Enhance cover" under a song's cover): an unpaid user is offered the
 * "cover_clarify" reward first; a premium user gets the clarify page at once.
 */
@RunWith(RobolectricTestRunner::class)
class ClarifyEntryTest {

    /**
     * Built when the test instance is created; the test calls setup() on it and tearDown destroys
     * it.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        BillingManager.getPremiumState().value = false
        controller.destroy()
    }

    @Test
    fun enhanceCoverOffersTheRewardWhenUnpaidAndOpensTheClarifyPageForPremium() {
        val app = RuntimeEnvironment.getApplication()
        // The app context is pointed at the Robolectric application before anything composes.
        AppContext.sContext = app
        val song = AudioInfo(id = "clarify-1").apply { path = "/music/c.mp3"; title = "Cover song"; hasEmbeddedCover = true }
        // With frames paused, composition moves forward only as frame() advances the looper clock.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = controller.setup().get()

        activity.setContent { EditMusicInfoDialog("song_more", song) {} }
        tap(app.getString(R.string.lib_enhance_cover))
        val unpaid = shownTexts()
        assertTrue(unpaid.toString(), app.getString(R.string.watch_ad) in unpaid)
        assertFalse(app.getString(R.string.clarify_title) in unpaid)

        // Only this test's own call sets the billing state.
        BillingManager.getPremiumState().value = true
        // key("premium") gives the new content a different identity. The dialog is therefore
        // composed afresh rather than keeping state remembered from the unpaid run.
        activity.setContent { key("premium") { EditMusicInfoDialog("song_more", song) {} } }
        tap(app.getString(R.string.lib_enhance_cover))
        val premium = shownTexts()
        assertTrue(premium.toString(), app.getString(R.string.clarify_title) in premium)
    }

    private fun tap(text: String) {
        var node: SemanticsNode? = null
        // Polls up to 100 frames, about 5 s of looper time, for a clickable node with a Text entry
        // equal to [text]. Once a node is found, the remaining rounds do nothing. If none is
        // found, node!! throws and the test fails.
        repeat(100) {
            if (node == null) {
                frame()
                node = nodes().firstOrNull {
                    it.config.getOrNull(SemanticsActions.OnClick) != null &&
                        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
                }
            }
        }
        // The click action is invoked without any touch event. The 20 frames that follow, 1 s of
        // looper time, let its effects compose.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { frame() }
    }

    /**
     * Every Text entry of every node becomes its own string; nodes without Text add nothing.
     */
    private fun shownTexts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun frame() {
        // Along with 50 ms of looper time, 10 ms of real sleep gives work on other threads time to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    /** The semantics nodes of every window (the editor and its dialogs stand in windows of their own). */
    private fun nodes(): List<SemanticsNode> {
        // Reached by reflection: the mViews field of WindowManagerGlobal lists the root view of
        // each window, and each dialog has its own.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Depth-first, with each node listed before its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
