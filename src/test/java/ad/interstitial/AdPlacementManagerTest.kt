package ad.interstitial

import billing.BillingManager
import com.raldanor.ad.AdFailReason
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPlacementManagerTest {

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
        // Robolectric's device reports no memory (0 GB), at or below the 1.5 GB floor.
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
}
