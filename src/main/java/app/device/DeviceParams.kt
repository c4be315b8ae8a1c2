/*
 * Collects device and app attributes into one string map, filled once in the constructor and
 * handed out unchanged by getParams. Version values come from PackageVersion and are loaded on
 * demand. Country goes through a chain of fallbacks. Values are captured at construction time, and
 * failed telephony lookups leave their keys at the empty string set beforehand.
 */
package app.device

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import app.analytics.ParamProvider
import app.util.ParamText

import java.util.HashMap
import java.util.Locale

class DeviceParams(
    ctx: Context,
    anm: String,
) : ParamProvider() {
    /**
     * 获取参数
     *
     * @return 参数
     */
    private val params: HashMap<String, String> = HashMap()

    /**
     * Returns the live map, not a copy, so changes made by one caller are seen by every holder of
     * this instance.
     */
    override fun getParams(): HashMap<String, String> = params

    /**
     * 构造方法 初始化业务参数
     *
     * @param ctx          上下文
     */
    init {
        this.params["anm"] = anm
        // Version name and code are read from PackageVersion; if still unset, load(ctx) fills them and
        // they are read again. A name that stays null is stored as "".
        var version: String? = PackageVersion.name
        if (version == null) {
            PackageVersion.load(ctx)
            version = PackageVersion.name
        }
        this.params["ver"] = version ?: ""
        // A code of zero or less counts as unset. If load leaves it that way, it is stored as is,
        // for example "0".
        var pv = PackageVersion.code
        if (pv <= 0) {
            PackageVersion.load(ctx)
            pv = PackageVersion.code
        }
        this.params["verc"] = pv.toString()

        params["cou"] = ""
        try {
            val tm = try {
                ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The first non-empty value wins: SIM country, then network country, then the default
            // locale's country. A null TelephonyManager throws on the !!, and the outer catch
            // keeps "".
            var country = tm!!.simCountryIso
            if (!TextUtils.isEmpty(country)) {
                params["cou"] = country
            } else {
                country = tm.networkCountryIso
                if (!TextUtils.isEmpty(country)) {
                    params["cou"] = country
                } else {
                    country = Locale.getDefault().country
                    if (!TextUtils.isEmpty(country)) {
                        params["cou"] = country
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        System.currentTimeMillis()
        // Language and country of the default locale, for example "en_US". A locale without a
        // country gives "en_".
        params["slan"] =
            java.util.Locale.getDefault().language + "_" + java.util.Locale.getDefault().country
        params["pf"] = "android"
        params["os"] = Build.VERSION.SDK_INT.toString()
        params["brd"] = ParamText.normalize(Build.BRAND)
        params["mod"] = ParamText.normalize(Build.MODEL)
        params["isp"] = ""
        try {
            val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // networkOperator holds the MCC plus MNC digits of the registered network, and null
            // becomes "".
            params["isp"] = tm.networkOperator ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.params["pkg"] = ctx.packageName
    }
}
