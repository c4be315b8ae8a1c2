/*
 * Creates a PlayingListViewModel from a fresh ViewModelStore and taps its mode button three times,
 * polling the main looper after each tap until playMode changes. The cycle has three modes, so
 * three taps return to the starting mode whatever it was. The stored loopMode is then checked
 * against that start.
 */
package app.ui.widget

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.music.MusicPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The play queue sheet's loop-mode button (PlayingListViewModel.switchPlayMode): each tap moves loop all
 * → loop one → random → loop all; the sheet shows the new mode and it is kept for next time.
 */
@RunWith(RobolectricTestRunner::class)
class PlayQueueModeTest {

    @Test
    fun theModeButtonCyclesTheLoopModes() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val store = ViewModelStore()
        try {
            val queue = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlayingListViewModel::class.java]
            fun tap(): Int {
                val before = queue.playMode.value
                queue.switchPlayMode()
                val end = System.currentTimeMillis() + 60_000
                // Waits up to 60 seconds for the value to differ; on timeout the unchanged mode is
                // returned and the list comparison fails.
                while (queue.playMode.value == before && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                return queue.playMode.value
            }
            shadowOf(Looper.getMainLooper()).idle()
            // The expected successor of each mode; for example, starting at 2 the taps should
            // yield 3, 1, 2.
            val next = mapOf(1 to 2, 2 to 3, 3 to 1)
            val start = queue.playMode.value
            val seen = listOf(tap(), tap(), tap())
            assertEquals(listOf(next[start], next[next[start]], start), seen)
            assertEquals(start, MusicPreferences.loopMode)
        } finally {
            store.clear()
        }
    }
}
