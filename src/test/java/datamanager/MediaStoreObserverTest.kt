package datamanager

import android.os.Looper
import android.provider.MediaStore
import app.context.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The media scan's observer (AudioDataManager.init registers it with a refreshAll listener): a
 * change of MediaStore's songs starts one refresh, and a burst of changes no more than one.
 */
@RunWith(RobolectricTestRunner::class)
class MediaStoreObserverTest {

    @Test
    fun aBurstOfMediaStoreChangesStartsOneRefresh() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val manager = MediaObserverManager()
        var refreshes = 0
        manager.register { refreshes++ }
        try {
            repeat(3) { app.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, refreshes)
        } finally {
            manager.observers.forEach { app.contentResolver.unregisterContentObserver(it) }
        }
    }
}
