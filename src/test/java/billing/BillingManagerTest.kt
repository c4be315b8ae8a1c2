/*
 * Tests BillingManager's global state. A purchase counts only once its product's verify flag is
 * set in BillingPreferences. Purchase updates report to resultCallback and then clear it.
 * verifyPurchase writes the server's answer over any stored flag. Backend.paidTokens sets which
 * tokens the server treats as paid.
 */
package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Backend
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * Purchases and the callback live in singletons, so they are cleared after each test.
     */
    @After
    fun clear() {
        BillingManager.getPurchases().clear()
        BillingManager.resultCallback = null
    }

    @Test
    fun aPurchaseCountsOnlyOnceTheServerVerifiedItsProduct() {
        // The purchase is built from raw JSON plus a signature string.
        BillingManager.getPurchases().add(Purchase("""{"productIds":["monthly"],"purchaseState":0,"purchaseToken":"t"}""", "sig"))
        assertFalse(BillingManager.checkPurchaseStatus())
        BillingPreferences.prefs.edit().putBoolean("verify_status_yearly", true).apply()
        // A verified yearly flag doesn't count for a monthly purchase.
        assertFalse(BillingManager.checkPurchaseStatus())
        BillingPreferences.prefs.edit().putBoolean("verify_status_monthly", true).apply()
        assertTrue(BillingManager.checkPurchaseStatus())
    }

    @Test
    fun aCancelledOrPendingPurchaseLeavesTheUserUnpaidAndTellsThePageOnce() {
        // A blocking queue takes the result, because the callback may run on another thread.
        val results = LinkedBlockingQueue<Boolean>()
        BillingManager.resultCallback = { results.put(it) }
        BillingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null)
        assertEquals(false, results.poll(5, TimeUnit.SECONDS))
        val deadline = System.currentTimeMillis() + 60_000
        // BillingManager nulls the callback after its first call. This loop waits up to 60 s for
        // that.
        while (BillingManager.resultCallback != null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNull("the page is told only once", BillingManager.resultCallback)

        // A purchase still pending is not verified, and the cached purchase of an earlier one is dropped.
        BillingPreferences.subPurchaseJson = "{}"
        BillingManager.resultCallback = { results.put(it) }
        val pending = Purchase("""{"productIds":["yearly"],"purchaseState":4,"purchaseToken":"p"}""", "sig")
        BillingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(pending))
        assertEquals(false, results.poll(5, TimeUnit.SECONDS))
        assertFalse(BillingManager.isPremium())
        // The cached purchase JSON ends up as the empty string.
        assertEquals("", BillingPreferences.subPurchaseJson)
    }

    @Test
    fun theServersAnswerDecidesEvenOnRestore() {
        val purchase = Purchase("""{"productIds":["yearly"],"purchaseState":0,"purchaseToken":"unpaid"}""", "sig")
        // A true flag is stored first, so the check below shows it being overwritten.
        BillingPreferences.setVerifyStatus("yearly", true)
        // The server's billing stand-in answers unpaid: the status stored from an earlier check is dropped.
        assertFalse(runBlocking { BillingManager.verifyPurchase(purchase, true) })
        // The default read here is true, so getting false proves a stored false.
        assertFalse(BillingPreferences.prefs.getBoolean("verify_status_yearly", true))
        // Only tokens in this set are answered as paid.
        Backend.paidTokens.add("paid")
        val paid = Purchase("""{"productIds":["yearly"],"purchaseState":0,"purchaseToken":"paid"}""", "sig")
        assertTrue(runBlocking { BillingManager.verifyPurchase(paid, false) })
        assertTrue(BillingPreferences.prefs.getBoolean("verify_status_yearly", false))
        Backend.paidTokens.remove("paid")
    }
}
