/*
 * Holds the display values of one subscription product and builds the text for its purchase button
 * from localized strings.
 */
package subscribe

import androidx.annotation.StringRes
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R

data class ProductData(
    @JvmField val productId: String,
    @JvmField @StringRes val title: Int,
    @JvmField val price: String,
    @JvmField val priceDay: String,
    @JvmField val free3Day: Boolean,
    @JvmField val isYear: Boolean
) {

    /**
     * Computed once, on first access. The price is wrapped in a per-year or per-month tag, and
     * that tagged text then goes into the trial or no-trial button string.
     */
    val label: String by lazy {
        // This local shadows the price property, so only the inner calls see the raw price.
        val price = if (isYear) {
            getLocalizedString(
                R.string.subscription_price_tag_with_time,
                price
            )
        } else {
            getLocalizedString(
                R.string.subscription_price_tag_with_month,
                price
            )
        }
        if (free3Day) {
            getLocalizedString(R.string.subscription_buy_3_day, price)
        } else {
            getLocalizedString(R.string.subscription_buy_free, price)
        }
    }
}
