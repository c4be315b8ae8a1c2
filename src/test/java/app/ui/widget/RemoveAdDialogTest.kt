package app.ui.widget

import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ads2.AdManager
import app.dallezo.AppPrefs
import app.intent2.MainDialogs
import app.intent2.PlayerUiState
import com.raldanor.billing.ui.SubscribeActivity
import com.raldanor.musicplayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes
import java.time.Duration

/**
 * The remove-ads offer of the root page's dialogs: after an interstitial shows (the ad cache's onAdShown), at most once
 * a day and after the configured interval, never after the player's own music_in interstitial; its button opens the
 * VIP page and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveAdDialogTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        PlayerUiState.isScanning.value = false
        controller.destroy()
    }

    @Test
    fun anInterstitialShowOffersRemoveAdsOnceADay() {
        val context = RuntimeEnvironment.getApplication()
        // The framework's clock (DateUtils.isToday) starts in 1970 under Robolectric: put it on the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = controller.setup().get()
        activity.setContent { MainDialogs() }
        val title = context.getString(R.string.remove_ads_title)
        fun shown(): Boolean {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            return windowNodes().any { title in texts(it) }
        }
        shown()

        AdManager.notifyAdLoad("music_in_interstitial", null, true)
        assertFalse("offered after the player's own interstitial", shown())

        AdManager.notifyAdLoad("app_interstitial", null, true)
        assertTrue("no offer after an interstitial", shown())
        assertTrue(DateUtils.isToday(AppPrefs.lastShowRemoveAdDialogTime))
        // The button's label while a free trial is offered (billing's default): its pinned id.
        assertNotNull(clickInWindows(context.getString(2131952881)))
        assertFalse("the button didn't close it", shown())
        val vipPage = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, vipPage?.component?.className)
        assertEquals("remove_ads_win", vipPage.getStringExtra("extra_from"))

        AdManager.notifyAdLoad("app_interstitial", null, true)
        assertFalse("offered twice in a day", shown())
    }
}
