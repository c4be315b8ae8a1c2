/*
 * Composes PlayerKernelInstallLayout into a bare ComponentActivity. The main looper then runs 50
 * ms at a time until the layout's onExit fires or 60 s pass. The latest toast must start with
 * "Download failed, ". Teardown destroys the activity and clears DynamicFeatureManager's
 * listeners, so nothing the layout registered reaches a later test.
 */
package dorrerix

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.ui.widget.PlayerKernelInstallLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.runPendingComposeFrame

/**
 * The FFmpeg kernel install as Settings shows it (PlayerKernelInstallLayout → DynamicFeatureManager.downloadKernelIfMissing):
 * with no Play Store to deliver the split module, the install fails, the user is told why, and the layout closes.
 */
@RunWith(RobolectricTestRunner::class)
class KernelInstallFailureTest {

    /**
     * Built when the test instance is made and set up inside the test. JUnit makes a new instance
     * for each test method.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun close() {
        controller.destroy()
        // Cleared after the destroy, so listeners left registered by the layout are gone too.
        DynamicFeatureManager.listeners().clear()
    }

    @Test
    fun aFailedInstallIsToldAndTheLayoutCloses() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        var exited = false
        runPendingComposeFrame()
        // onExit only sets the flag that ends the wait loop.
        controller.setup().get().setContent { PlayerKernelInstallLayout("settings", onExit = { exited = true }) }

        val deadline = System.currentTimeMillis() + 60_000
        while (!exited && System.currentTimeMillis() < deadline) {
            // Advancing the clock runs delayed posts, and the sleep lets work off the main thread
            // move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(exited)
        // The message is the toast's text. Only the prefix is checked, since the reason after it
        // can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().toString().startsWith("Download failed, "))
    }
}
