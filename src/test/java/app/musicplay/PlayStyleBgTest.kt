package app.musicplay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.rememberPagerState
import app.dallezo.PlayerThemes
import app.playdetail.PlayBackground
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import testsupport.runPendingComposeFrame

/**
 * The player page's background (PlayBackground → MusicPlayBg) draws the page's play style; a style
 * whose downloaded files are missing falls back to the default style (0) and writes it back into
 * the page's state, a style whose files are there is kept.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStyleBgTest {

    private fun styleAfterShowing(style: Int): Int {
        runPendingComposeFrame()
        val vm = MusicPlayViewModel()
        vm.viewState = vm.viewState.copy(playerStyle = style)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Box { PlayBackground(vm, rememberPagerState { 2 }) } }
        // Effects run once a frame has come: idle and draw the window a few times.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val root = activity.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        }
        return vm.viewState.playerStyle
    }

    @Test
    fun styleWithMissingFilesFallsBackToTheDefault() {
        assertEquals(0, styleAfterShowing(16))
    }

    @Test
    fun styleWithItsFilesIsKept() {
        // 16, style 24's screen (PlayerScreen) and a pure-background theme (PlayStylePureBgWidget).
        for (style in listOf(16, 24, 1100)) {
            PlayerThemes.buildThemeFiles(style).values.forEach { File(it).apply { parentFile?.mkdirs(); writeBytes(ByteArray(4)) } }
            assertEquals(style, styleAfterShowing(style))
        }
    }
}
