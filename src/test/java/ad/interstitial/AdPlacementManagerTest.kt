package ad.interstitial

import ads2.AdPreferences
import android.text.format.DateUtils
import billing.BillingManager
import com.raldanor.ad.AdFailReason
import com.raldanor.musicplayer.TestMusicApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The ad gates on a small phone, 1 GB, where the low-memory gate holds (TestMusicApplication's phone has 6 GB). The
 * app reads the memory once per process (AppInfo.density): own process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdPlacementManagerTest.OneGigabytePhone::class)
class AdPlacementManagerTest {

    /** The app's start on a phone with 1 GB. */
    class OneGigabytePhone : TestMusicApplication() {
        override val memoryBytes = 1L shl 30
    }

    @After
    fun endPremium() {
        BillingManager.getPremiumState().value = false
    }

    @Test
    fun vipUsersAreRefusedAdsExceptTheGamePlacements() {
        BillingManager.getPremiumState().value = true
        val manager = AdPlacementManager()
        assertEquals(AdFailReason.vip, manager.checkFailReason("music_in_interstitial", null))
        assertEquals(AdFailReason.pass, manager.checkFailReason("game_reward", null))
    }

    @Test
    fun aLowMemoryDeviceGetsOnlyTheRewardedAdsThatUnlockFeatures() {
        // The phone's 1 GB is at or below the 1.5 GB floor.
        val manager = AdPlacementManager()
        assertEquals(AdFailReason.low_ram, manager.checkFailReason("music_in_interstitial", null))
        assertEquals(AdFailReason.pass, manager.checkFailReason("player_style_reward", null))
        assertEquals(AdFailReason.pass, manager.checkFailReason("music_in_interstitial", "convert_reward"))
    }

    @Test
    fun aShownInterstitialHoldsBackTheOthersForTheAppWideCooldown() {
        val manager = AdPlacementManager()
        val policy = AdPlacementManager.strategyFor("equalizer_inter")
        fun check() = policy.loadBannerAd("equalizer_inter", manager.getRecord("equalizer_inter"), manager.getRecord("app_interstitial"))
        assertEquals(AdFailReason.pass, check())
        FullscreenAdShowJob("music_exit_interstitial", manager).invokeSuspend()
        assertEquals(AdFailReason.master_cd, check())
    }

    @Test
    fun aShowThatKeepsTheSharedCooldownClockStillCountsTowardTheSharedDailyTotal() {
        // The last shared show was yesterday; today's is of a placement that skips the shared cooldown (skip_master_cd).
        AdPreferences.getPrefs().putLong("ad_last_show_time_app_interstitial", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
        val manager = AdPlacementManager()
        val before = manager.getRecord("app_interstitial").getShowCount()
        manager.getRecord("app_interstitial").incrementShowCount()
        assertEquals(before + 1, manager.getRecord("app_interstitial").getShowCount())
    }
}
