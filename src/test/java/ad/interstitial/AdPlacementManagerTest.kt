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
}
