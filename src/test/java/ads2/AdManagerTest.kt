/*
 * Tests AdManager's ad lookup, its check of which activities count as external, and the wait that
 * a rewarded placement's load releases.
 */
package ads2

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @Test
    fun anAdRequestWithNoFillGivesNoAd() {
        assertNull(AdManager.getAd("music_feed_native", preload = false, useCache = false))
    }

    @Test
    fun onlyTheAppsOwnActivitiesButTheLockScreenAreNotExternal() {
        assertFalse(AdManager.isExternalActivity("com.raldanor.musicplayer.MainActivity"))
        // The lock screen is one of the app's own activities, yet it counts as external; a null
        // name does not.
        assertTrue(AdManager.isExternalActivity("com.raldanor.musicplayer.ui.widget.ScreenLockActivity"))
        assertTrue(AdManager.isExternalActivity("com.google.android.gms.ads.AdActivity"))
        assertFalse(AdManager.isExternalActivity(null))
    }

    @Test
    fun aRewardWaitEndsOnlyWhenItsOwnPlacementLoads() = runBlocking {
        val wait = async { RewardTimeoutLoader("room_reward").load() }
        // runBlocking runs on one thread, so each yield lets the async load reach its wait before
        // the next notification is sent.
        yield()
        AdManager.notifyAdLoad("game_reward", null, true)
        yield()
        assertFalse(wait.isCompleted)
        AdManager.notifyAdLoad("room_reward", null, true)
        assertTrue(wait.await())
    }
}
