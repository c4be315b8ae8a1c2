package app.premium

import billing.BillingManager

/** Whether the user has bought premium: the billing manager's answer. */
object PremiumUtils {
    fun isPremium(): Boolean = BillingManager.isPremium()
}
