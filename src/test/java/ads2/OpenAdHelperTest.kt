package ads2

import app.ads.control.AppOpenAdConfig
import com.raldanor.ad.AdFailReason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class OpenAdHelperTest {

    @Test
    fun aColdOpenAdWaitsItsIntervalAfterTheLastColdShow() {
        val config = AppOpenAdConfig()
        assertEquals(AdFailReason.pass, OpenAdHelper.checkColdStartLimit(config))
        OpenAdHelper.onOpenAdShow(AdPlacement2.Cold, Ref.ObjectRef(), "app_cold_open_ad", "test")
        assertEquals(AdFailReason.cold_wait_internal, OpenAdHelper.checkColdStartLimit(config))
    }

    @Test
    fun aPageThatLeavesForAPickerSkipsTheOpenAdOfItsReturnOnly() {
        OpenAdHelper.isFirstLaunch = false
        OpenAdHelper.skipNextForeground = true
        assertFalse(runBlocking { OpenAdHelper.innerOnAppForeground(false, true) })
        assertFalse(OpenAdHelper.skipNextForeground)
    }
}
