package dynamic.install

import android.os.Looper
import dorrerix.DynamicFeatureManager
import dorrerix.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The player kernel's split install (started by the home after the permission step): with no Play Store to
 * serve it, the download fails and the waiting screens hear why; the failed session doesn't block the next try.
 */
@RunWith(RobolectricTestRunner::class)
class KernelDownloadTest {

    @Test
    fun aFailedKernelDownloadIsReportedAndCanBeRetried() {
        val results = mutableListOf<String>()
        val listener = object : ResultCallback {
            override fun onProgressUpdate(progress: Float, msg: String?) {}
            override fun onFinished(filePath: String?, errorMsg: String?, isAccuracy: Boolean) {
                results += "$filePath: $errorMsg ($isAccuracy)"
            }
        }
        DynamicFeatureManager.listeners().add(listener)
        try {
            repeat(2) { attempt ->
                DynamicFeatureManager.downloadKernelIfMissing("start")
                repeat(50) { if (results.size == attempt) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
            }
            val failed = "dynamic_player_kernel: ${ModuleInstallSession.describeError(-100)} (false)"
            assertEquals(listOf(failed, failed), results)
        } finally {
            DynamicFeatureManager.listeners().remove(listener)
        }
    }
}
