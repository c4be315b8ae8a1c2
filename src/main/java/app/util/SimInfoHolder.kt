package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.context.AppContext
import java.util.Locale

/** The device and SIM facts a few pages ask for (the brand's own app store, the SIM slots, the home market). */
object SimInfoHolder {
    /** Brands that have their own app store, Huawei first; lower case, as info().brand. */
    @JvmField
    val brands: List<String> = listOf("huawei", "honor")

    class DeviceInfo(@JvmField val brand: String)

    class SimInfo(@JvmField val mSubscriptionId: Int)

    @JvmStatic
    fun info(): DeviceInfo = DeviceInfo(Build.BRAND.orEmpty().lowercase(Locale.ROOT))

    /** The subscription ids of the two SIM slots (slot 1 first); -1 for an empty or unreadable slot. */
    val dualSimStatus: IntArray
        @SuppressLint("MissingPermission")
        get() {
            val ids = intArrayOf(-1, -1)
            runCatching {
                val manager = AppContext.getAppContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                manager.activeSubscriptionInfoList?.forEach { info ->
                    if (info.simSlotIndex in ids.indices) ids[info.simSlotIndex] = info.subscriptionId
                }
            }
            return ids
        }

    /** The default SIM (the one calls and the ringtone go to). */
    @JvmStatic
    fun simInfo(): SimInfo = SimInfo(SubscriptionManager.getDefaultSubscriptionId())

    /** True outside the home market (China), going by the SIM's country, else the locale's. */
    @JvmStatic
    fun isOverseas(): Boolean {
        val sim = runCatching {
            (AppContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        }.getOrNull()
        val country = sim?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
        return !country.equals("cn", ignoreCase = true)
    }
}
