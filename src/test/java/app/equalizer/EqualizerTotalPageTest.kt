/*
 * Renders EqualizerTotalPage in a Robolectric activity with native graphics and checks it through
 * the Compose semantics tree. The tab and preset labels must show. Tapping the Rock preset's row
 * must set the engine's pending effect and the view model's bands to that preset, and Back must
 * run the page's close callback. The engine comes from the AudioPlayerManager singleton, so the
 * test sets its params and the equalizer switch first, and noPlayer resets both afterwards.
 */
package app.equalizer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.audio.EqualizerPresets
import app.dallezo.ViewModelStores
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.report.PlayerOptions
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import testsupport.composeRoots

/** The player's equalizer page: its tabs and presets show, and a preset tapped there reaches the player. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class EqualizerTotalPageTest {

    /**
     * A getter, so every use reads the singleton's current player.
     */
    private val engine get() = AudioPlayerManager.getInstance().handler.player

    @After
    fun noPlayer() {
        engine.params = null
        MusicPreferences.equalizerSwitcher = false
    }

    @Test
    fun aPresetTappedOnThePageGoesToThePlayer() {
        engine.params = PlayerOptions.Params(PlayerOptions.Builder().apply { urls = arrayOf("/music/a.mp3") })
            .apply { externAudioEffectsEnable = true }
        MusicPreferences.equalizerSwitcher = true
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var closed = false
        activity.setContent { EqualizerTotalPage(true, "play_details") { closed = true } }
        val root = frame(activity)

        val texts = composeRoots(root).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.mapNotNull { text(it) }
        assertTrue("on screen: $texts", listOf("Equalizer", "Sound effects", "Bass boost", "Rock").all { it in texts })

        // Searched in the unmerged tree, where the clickable row and its Rock text are separate
        // nodes: the row is the first node with a click action and a direct child reading Rock.
        // Its action is invoked directly rather than through a touch.
        val rock = composeRoots(root).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.any { c -> text(c) == "Rock" } }
        rock.config[SemanticsActions.OnClick].action!!.invoke()
        frame(activity)

        assertEquals("Rock", engine.pendingEffectName)
        assertArrayEquals(EqualizerPresets.PRESETS["Rock"]!!.bandGains, shownBands(), 0f)

        // Back closes the page over the player
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(closed)
    }

    /** The bands of the page's view model (in the store MainActivity clears). */
    private fun shownBands(): FloatArray =
        ViewModelProvider(ViewModelStores.getOrCreate("MusicEqualizerViewModel"))[EqualizerViewModel::class.java]
            .bandGains.map { it.value }.toFloatArray()

    /**
     * Advances the main looper by one second of delayed work, draws the window into a bitmap so
     * Compose lays out and draws, then runs whatever that posted. Bitmap sizes are held at 1 or
     * more because createBitmap rejects a zero width or height.
     */
    private fun frame(activity: ComponentActivity): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
        return root
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Joins a node's texts with the default ", " separator; null when it has none.
     */
    private fun text(node: SemanticsNode): String? = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
}
