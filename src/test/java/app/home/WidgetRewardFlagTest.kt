/*
 * Launches the main activity the way a widget press does once the widgets' free use has run out,
 * then advances the main looper in steps until the unlock offer's text shows in some window.
 * Permissions are granted and the choreographer paused before setup(), and the activity is always
 * paused, stopped and destroyed afterwards.
 */
package app.home

import android.os.Bundle
import android.os.Looper
import app.intent2.MusicPlayPage
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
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
import testsupport.texts
import testsupport.windowNodes
import java.time.Duration

/**
 * When the widgets' free use has run out, a widget press opens the app with `params_widget_reward_flag`
 * (MusicPlayWidgetManager.checkWidgetReward): the home page then offers the widgets' rewarded unlock.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class WidgetRewardFlagTest {

    @Test
    fun theWidgetsRewardFlagOpensTheUnlockOffer() {
        val context = RuntimeEnvironment.getApplication()
        // With the choreographer paused, frame callbacks fire only as the looper's clock is
        // advanced, so the idleFor steps below pace every frame.
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The intent checkWidgetReward starts.
        val intent = MainActivity.PageIntentFactory.createIntent(context, MusicPlayPage.route,
            Bundle().apply { putBoolean("params_widget_reward_flag", true) })
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            // The offer is found by the resource's resolved text, so the check follows whatever
            // that string currently says.
            val offer = context.getString(R.string.rewarded_video_mylockscreen_timer)
            var shown = false
            // One minute of wall-clock time bounds the wait; each pass advances the looper 200 ms
            // and then scans every window's nodes for the text.
            val deadline = System.currentTimeMillis() + 60_000
            while (!shown && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                shown = windowNodes().any { offer in texts(it) }
            }
            // If the minute runs out first, shown is still false and the test fails with this
            // message.
            assertTrue("the widgets' reward offer shows", shown)
        } finally {
            // Runs even when the assertion fails, taking the activity down in lifecycle order.
            controller.pause().stop().destroy()
        }
    }
}
