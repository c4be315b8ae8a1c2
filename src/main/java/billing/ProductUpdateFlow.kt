/*
 * Increments lastSetupCode, then after the delay overwrites it with -1.
 */
package billing

import kotlinx.coroutines.delay

suspend fun BillingManager.ProductUpdateFlow() {
    lastSetupCode.value = lastSetupCode.value + 1
    // 500ms 后将 lastSetupCode 重置为 -1
    delay(500)
    lastSetupCode.value = -1
}
