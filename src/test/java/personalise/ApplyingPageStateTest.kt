package personalise

import android.os.Looper
import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
}
