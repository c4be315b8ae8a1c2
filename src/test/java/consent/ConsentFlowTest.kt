package consent

import ads2.AdManager
import android.app.Activity
import com.google.android.ump.ConsentInformation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start's ad step (MainInitTask → AdManager.init): the consent information is asked for, and once consent
 * allows ad requests the ad SDKs start.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    @Test
    fun theStartAsksForConsentAndStartsTheAds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        runBlocking { AdManager.init(activity) }
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, ConsentManager.consentInformation.consentStatus)
        assertTrue(AdManager.initStarted)
    }
}
