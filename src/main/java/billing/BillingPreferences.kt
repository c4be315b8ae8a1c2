/*
 * Persists billing state in an MMKV store with id billing_preference: the cached subscription
 * purchase JSON and signature, per-product verification flags, currency and price defaults, and
 * free-trial flags. Properties go through PrefStore delegates, each bound to its own key, so reads
 * and writes go straight to storage.
 */
package billing

import app.util.BooleanPref
import app.util.FloatPref
import app.util.PrefIntProperty
import app.util.PrefStore
import app.util.PrefStore.PrefDelegates.intPrefWithSetter
import app.util.PrefStore.PrefDelegates.stringPref
import com.tencent.mmkv.MMKV

object BillingPreferences : PrefStore {

    /**
     * Fetches the instance by id on every access rather than holding one.
     */
    override val prefs: MMKV
        get() = MMKV.mmkvWithID("billing_preference")

    /**
     * A null onChange becomes an empty lambda, so the setter always has a callback to run.
     */
    override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
        intPrefWithSetter(key, defaultValue, onChange ?: {})

    var subPurchaseJson by stringPref(
        key = "sub_purchase_json",
        default = ""
    )
    var subPurchaseSignature by stringPref(
        key = "sub_purchase_signature",
        default = ""
    )

    // 按商品保存验证状态
    fun setVerifyStatus(sku: String, isVerify: Boolean) {
        prefs.putBoolean("verify_status_" + sku, isVerify)
    }

    var currencyCode by stringPref(
        key = "currency_code",
        default = "USD"
    )
    var monthlyPriceNum: Float by FloatPref(
        this,
        "monthly_price_num",
        1.0f
    )
    var yearlyPriceNum: Float by FloatPref(
        this,
        "yearly_price_num",
        3.0f
    )

    var hasFreeTrailMonth by BooleanPref(
        this,
        "has_free_trail_month",
        false
    )
    var hasFreeTrailYearly by BooleanPref(
        this,
        "has_free_trail_yearly",
        true
    )

}
