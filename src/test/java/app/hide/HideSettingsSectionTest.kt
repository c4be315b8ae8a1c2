/*
 * Composes HideMediaTypeSection in a bare Robolectric activity and reads the texts its semantics
 * tree exposes. The test writes both filters into AppPreferences first: audio on at 90 000 ms,
 * video off at 45 000 ms. It then composes the section once per type through shown, which keeps
 * advancing the main looper until a per-type condition holds or a minute of wall time passes. The
 * preferences are global state, so they must be written before either section is composed.
 */
package app.hide

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.ignorepath.AppPreferences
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
import testsupport.runPendingComposeFrame
import testsupport.texts

/**
 * The hide settings of one media type (HideMediaTypeSection: routes hide_media_type_page and
 * hide_settings_page): the Duration row shows the type's own stored filter, in seconds, only while
 * that filter is on; songs and videos keep theirs apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class HideSettingsSectionTest {

    /**
     * Returns the last texts collected even when until never held, so the caller's assertions, not
     * this loop, report the failure. The activity is paused, stopped and destroyed in finally on
     * every path.
     */
    private fun shown(type: String, until: (List<String>) -> Boolean): List<String> {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { HideMediaTypeSection(type) }
            val root = controller.get().window.decorView
            var texts = emptyList<String>()
            val deadline = System.currentTimeMillis() + 60_000
            do {
                // Each pass idles 100 ms of looper time. It then forces measure and layout on
                // every compose root so the semantics tree reflects the latest recomposition
                // before its texts are read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                composeRoots(root).forEach { it.measureAndLayoutForTest() }
                texts = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
            } while (!until(texts) && System.currentTimeMillis() < deadline)
            return texts
        } finally {
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun eachTypeShowsItsOwnDurationFilter() {
        // The application context is installed before any preference is written or read.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        AppPreferences.isOpenDurationAudio = true
        AppPreferences.setAudioIgnoreDuration(90_000L)
        AppPreferences.isOpenDurationVideo = false
        AppPreferences.setVideoIgnoreDuration(45_000L)
        val duration = RuntimeEnvironment.getApplication().getString(com.raldanor.musicplayer.R.string.music_duration)

        // 90 000 ms shown in seconds is 90, so the audio section waits for the text "90S".
        val songs = shown("audio") { "90S" in it }
        assertTrue("songs' filter not shown: $songs", duration in songs && "90S" in songs)

        val videos = shown("video") { duration in it }
        assertTrue("no Duration row: $videos", duration in videos)
        // If shown, the off video filter would read "45S". The check rejects any text made of
        // digits followed by S, so no particular value is assumed.
        assertFalse("the videos' filter is off, yet shown: $videos", videos.any { it.endsWith("S") && it.dropLast(1).all(Char::isDigit) })
    }
}
