/*
 * Launches MainActivity as the launcher would, with the debug country override set to a blocked
 * region. It then reads the unmerged semantics texts of every Compose root to find the blocking
 * page's message. The override is a global setting, so it is reset in finally for later tests.
 * Frames are paused, so the clock is advanced and the decor view drawn once to make the screen
 * compose before it is read.
 */
package app.ui.widget

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.util.SettingsStore
import com.raldanor.musicplayer.MainActivity
import org.junit.Assert.assertFalse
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
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import java.time.Duration

/** Region block: started in a blocked region ("cn"), the app shows the not-available page over everything, and back doesn't leave it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RegionBlockTest {

    @Test
    fun blockedRegionShowsTheNotAvailablePage() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir(java.io.File(context.cacheDir, "external").path)   // a device's shared storage
        SettingsStore.debugCountry = "CN"   // the country the app takes as its channel
        try {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            val root = activity.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            val shown = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
            // The expected text is looked up by its string resource id; the failure message lists
            // everything shown on screen.
            assertTrue("on screen: $shown", context.getString(2131952469) in shown)

            // Back goes through the dispatcher, as a system back press would; after a second of
            // clock the activity must still not be finishing.
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(activity.isFinishing)
        } finally {
            SettingsStore.debugCountry = ""
        }
    }
}
