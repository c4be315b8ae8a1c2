/*
 * Tests the cold-start open ad's interval and daily limits, and the one-time skip of a foreground
 * ad. The helper's state is static, so the cold-show flag is cleared after every test.
 */
package ads2

import android.os.SystemClock
import app.ads.control.AppOpenAdConfig
import com.raldanor.ad.AdFailReason
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class OpenAdHelperTest {

    @After
    fun clearColdShow() {
        OpenAdHelper.coldStartShown = false
    }

    @Test
    fun aColdOpenAdWaitsItsIntervalAfterTheLastColdShow() {
        val config = AppOpenAdConfig()
        assertEquals(AdFailReason.pass, OpenAdHelper.checkColdStartLimit(config))
        OpenAdHelper.onOpenAdShow(LaunchType.Cold, Ref.ObjectRef(), "app_cold_open_ad", "test")
        // One recorded cold show makes the very next check fail on the interval.
        assertEquals(AdFailReason.cold_wait_internal, OpenAdHelper.checkColdStartLimit(config))
    }

    @Test
    fun coldOpenAdsStopAtTheDailyMax() {
        // The framework's clock (DateUtils.isToday, the daily reset) starts in 1970 under Robolectric: put it on the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val config = AppOpenAdConfig()
        repeat(config.coldMax) {
            // Resetting the last cold-show time each round clears the interval limit, so only the
            // daily count can stop a show.
            AdPreferences.openAdColdStartTime = 0L
            assertEquals(AdFailReason.pass, OpenAdHelper.checkColdStartLimit(config))
            OpenAdHelper.onOpenAdShow(LaunchType.Cold, Ref.ObjectRef(), "app_cold_open_ad", "test")
        }
        // Long after the last one, today's cold shows are still counted.
        AdPreferences.openAdColdStartTime = 0L
        // After coldMax shows, the daily count refuses the next show.
        assertEquals(AdFailReason.cold_max, OpenAdHelper.checkColdStartLimit(config))
    }

    @Test
    fun aPageThatLeavesForAPickerSkipsTheOpenAdOfItsReturnOnly() {
        OpenAdHelper.isFirstLaunch = false
        OpenAdHelper.skipNextForeground = true
        assertFalse(runBlocking { OpenAdHelper.innerOnAppForeground(false, true) })
        // The flag clears once it is used, so only the next return skips the ad.
        assertFalse(OpenAdHelper.skipNextForeground)
    }
}
