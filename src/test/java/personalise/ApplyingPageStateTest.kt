package personalise

import android.os.Looper
import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ApplyingPageStateTest {

    /**
     * Applying a style whose resource is still downloading waits for the download; a failed download
     * closes the overlay and reports false, and a late download result changes nothing.
     */
    @Test
    fun applyWaitsForTheDownloadAndReportsAFailure() {
        val state = ApplyingPageState(MainScope())
        val results = mutableListOf<Boolean>()
        state.show(SingleChoiceItem(key = "7", name = "Colorful Silk"), true) { _, ok -> results.add(ok) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, state.phase)

        state.finishDownload(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1, state.phase)
        assertEquals(listOf(false), results)

        state.finishDownload(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1, state.phase)
        assertEquals(listOf(false), results)
    }

    /** A download result that comes while a style without a download is applied leaves its sequence running. */
    @Test
    fun aDownloadResultDuringATimedApplyLetsItFinish() {
        val state = ApplyingPageState(MainScope())
        val results = mutableListOf<Boolean>()
        state.show(SingleChoiceItem(key = "9", name = "Carousel"), false) { _, ok -> results.add(ok) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        state.finishDownload(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(-1, state.phase)
        assertEquals(listOf(true), results)
    }
}
