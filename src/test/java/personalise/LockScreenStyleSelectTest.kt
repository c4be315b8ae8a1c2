package personalise

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import app.dallezo.AppPrefs
import app.ui.mine.LockScreenStyleViewModel
import app.util.NetworkMonitor
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Lock-screen style: picking a style whose video is already there applies it at once (the style that
 * ScreenLockActivity reads, AppPrefs.lockScreenStyleType); offline nothing is applied and the pick waits.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenStyleSelectTest {

    @Test
    fun aReadyStyleIsAppliedOnlyWhileOnline() {
        val styleBefore = AppPrefs.lockScreenStyleType
        val online = NetworkMonitor.networkStateFlow.value
        val scope = MainScope()
        // The view models live in a store of the test's own, cleared at the end.
        val store = ViewModelStore()
        val models = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())
        try {
            val lockVm = models[LockScreenStyleViewModel::class.java]
            val hub = models[PersonaliseSettingViewModel::class.java]
            // The built-in style ("0") comes in with the style list, which loads in the background.
            val deadline = System.currentTimeMillis() + 60_000
            while (lockVm.adList.none { it.key == "0" } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            AppPrefs.lockScreenStyleType = "-1"
            val pending = mutableStateOf("0")

            NetworkMonitor.networkStateFlow.value = false
            selectStyle(lockVm, scope, hub, pending, false)
            assertEquals("-1", AppPrefs.lockScreenStyleType)
            assertEquals("0", pending.value)

            NetworkMonitor.networkStateFlow.value = true
            selectStyle(lockVm, scope, hub, pending, false)
            assertEquals("0", AppPrefs.lockScreenStyleType)
            assertEquals("0", lockVm.currentId.value)
            assertEquals("-1", pending.value)
        } finally {
            store.clear()
            scope.cancel()
            NetworkMonitor.networkStateFlow.value = online
            AppPrefs.lockScreenStyleType = styleBefore
        }
    }
}
