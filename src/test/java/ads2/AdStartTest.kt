/*
 * Launches MainActivity for real and polls until AdManager reports that its start began and the
 * mediation hands out a loader for a known placement.
 */
package ads2

import android.os.Looper
import com.raldanor.musicplayer.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The app's start sets up the ad mediation with the app's placements (MainActivity → MainInitTask → AdManager.init). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AdStartTest {

    @Test
    fun theStartSetsUpTheMediationWithTheAppsPlacements() {
        val context = RuntimeEnvironment.getApplication()
        // No loader may exist yet, or the later check would pass without the start.
        assertNull("mediation set up before the start", AdManager.getMediationManager().getOrCreateLoader("music_in_interstitial"))
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            // The 60 s cap keeps the loop from spinning forever if the start never finishes.
            val deadline = System.currentTimeMillis() + 60_000
            // The placements are set up after initStarted, on the start's background thread.
            while ((!AdManager.initStarted || AdManager.getMediationManager().getOrCreateLoader("music_in_interstitial") == null) && System.currentTimeMillis() < deadline) {
                // Each pass moves the main looper clock 200 ms ahead and runs the work that falls
                // due, while the background thread goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            }
            assertTrue("the start didn't set up the ads", AdManager.initStarted)
            assertNotNull(AdManager.getMediationManager().getOrCreateLoader("music_in_interstitial"))
            // Only configured placements get a loader; an unknown id gives null.
            assertNull(AdManager.getMediationManager().getOrCreateLoader("no_such_placement"))
        } finally {
            // The activity is torn down even when an assert fails.
            controller.pause().stop().destroy()
        }
    }
}
