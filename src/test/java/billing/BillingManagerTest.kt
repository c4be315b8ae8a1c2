package billing

import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    @After
    fun clear() {
        BillingManager.getPurchases().clear()
    }

    @Test
    fun aPurchaseCountsOnlyOnceTheServerVerifiedItsProduct() {
        BillingManager.getPurchases().add(Purchase("""{"productIds":["monthly"],"purchaseState":0,"purchaseToken":"t"}""", "sig"))
        assertFalse(BillingManager.checkPurchaseStatus())
        BillingPreferences.prefs.edit().putBoolean("verify_status_yearly", true).apply()
        assertFalse(BillingManager.checkPurchaseStatus())
        BillingPreferences.prefs.edit().putBoolean("verify_status_monthly", true).apply()
        assertTrue(BillingManager.checkPurchaseStatus())
    }
}
