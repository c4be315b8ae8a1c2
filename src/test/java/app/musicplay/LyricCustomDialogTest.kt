package app.musicplay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.dallezo.AppPrefs
import app.intent2.MusicPlayDetailsParams
import app.playpage.MusicPlayDialogs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.composeRoots
import testsupport.runPendingComposeFrame

/**
 * A link's open_related_page target 5 opens the player's lyrics-look sheet; a chosen alignment is
 * stored at once, and its confirm closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class LyricCustomDialogTest {

    @Test
    fun theLinkOpensTheSheetAndItsChoicesAreStored() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        val viewModel = MusicPlayViewModel()
        handleMusicPlayParams(viewModel, MusicPlayDetailsParams("open_related_page", "5"), null)

        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }

        assertNotNull("the sheet shows its alignment choice", click(context.getString(2131952932)))
        assertEquals(1, AppPrefs.lyricsTextAlign)
        assertNotNull("the confirm button", click(context.getString(2131952782)))
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.dialogState.showLyricCustomDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windowNodes()
            Thread.sleep(20)
        }
        assertFalse(viewModel.dialogState.showLyricCustomDialog)
    }

    /** Waits for the deepest clickable node holding [text] in any window and taps it. */
    private fun click(text: String): SemanticsNode? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windowNodes().lastOrNull { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null && texts(n).any { it == text }
            }?.let { it.config[SemanticsActions.OnClick].action!!.invoke(); return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    private fun windowNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        views.filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        return views.flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
