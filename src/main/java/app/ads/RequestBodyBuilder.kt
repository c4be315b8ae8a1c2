/*
 * Assembles an ItemBinder on each getSession call. It snapshots everything a request body needs:
 * app credentials, identity, network and SIM details, session values, clock readings, privacy
 * signals, SDK settings, device geometry and optional mediation fields. Each section is read from
 * its own collaborator in a fixed order, and most are recomputed per call, so values reflect the
 * moment of the call. The SIM and device sections catch their failures and fall back to null or
 * DeviceBodyFields(0). The other sections have no catch here, so their exceptions reach the
 * caller.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chartboost.sdk.impl.a2_2
import com.chartboost.sdk.impl.g1_2
import com.chartboost.sdk.impl.g2_2
import com.chartboost.sdk.impl.r0_2
import org.json.JSONException
import org.json.JSONObject
import privacy.CoppaConsent
import utils.PackageUtils
import java.util.concurrent.atomic.AtomicReference

/**
 * Builds the request body from identity, connection, carrier, session, privacy, device and mediation data.
 */
internal class RequestBodyBuilder(
    private val context: Context,
    private val identity: IdentityStore,
    private val reachability: Reachability,
    private val sdkConfig: AtomicReference<g1_2>,
    sharedPreferences: SharedPreferences,
    private val timeSource: TimeSource,
    private val carrierBuilder: GridItem,
    private val session: a2_2,
    private val privacyApi: r0_2,
    private val deviceIds: androidx.viewpager2.widget.d_2?,
    private val deviceBodyFields: DeviceBodyFieldsFactory,
) : SessionProvider {

    /**
     * Nothing is cached on the builder itself, so two calls can differ in time stamps, network
     * state and privacy strings.
     */
    override fun getSession(): ItemBinder {

        // A missing app ID or signature becomes an empty string instead of null, so the body
        // always carries both fields.
        val core = SdkRegistry.current.credentials
        val appId = core.appId.orEmpty()
        val appSignature = core.appSignature.orEmpty()

        // Triggers a load only while no identity is cached, so calls made after cachedIdentity is
        // set skip the reload.
        if (identity.cachedIdentity == null) {
            identity.load()
        }
        // Prefers the identity already held in identityRef; only when that is null is one computed
        // from the store's context.
        val identityBody = identity.identityRef.value.get() ?: identity.get(identity.context)

        val networkInfo = NetworkUtils.getActiveNetworkInfo(reachability.context)
        // The subtype is reported only for a connected network; with no active network or a
        // disconnected one it falls back to 0. The connection type is passed both raw and through
        // o_2.a.
        val connectionInfo = ConnectionInfo(
            if (networkInfo != null && networkInfo.isConnected) networkInfo.subtype else 0,
            androidx.appcompat.widget.c_2.a(reachability.networkState()),
            androidx.work.o_2.a(NetworkUtils.getConnectionType(reachability.context)),
            NetworkUtils.getConnectionType(reachability.context),
        )

        // SIM details need READ_PHONE_STATE; when it is denied, the carrier section is null and a
        // log line records why.
        val simInfo: CarrierData? =
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_DENIED
            ) {
                Logger.log("Permission READ_PHONE_STATE not granted", null)
                null
            } else {
                // A failure to get the telephony service is logged and treated like a missing
                // service, which leaves simInfo null.
                val telephonyManager = try {
                    context.getSystemService("phone") as TelephonyManager?
                } catch (exception: Exception) {
                    Logger.logError("Unable to retrieve TELEPHONY_SERVICE", exception)
                    null
                }
                // Carrier data is read only from a device with a phone type whose SIM is ready;
                // otherwise the section is null.
                if (telephonyManager != null &&
                    telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE &&
                    telephonyManager.simState == TelephonyManager.SIM_STATE_READY
                ) {
                    val simOperator = telephonyManager.simOperator
                    val mcc: String?
                    val mnc: String?
                    // The SIM operator code is the 3-digit MCC followed by the MNC
                    if (!TextUtils.isEmpty(simOperator)) {
                        // Example: the operator code "310260" gives MCC "310" and MNC "260".
                        mcc = simOperator.substring(0, 3)
                        mnc = simOperator.substring(3)
                    } else {
                        mcc = null
                        mnc = null
                    }
                    CarrierData(
                        mcc,
                        mnc,
                        telephonyManager.networkOperatorName,
                        telephonyManager.networkCountryIso,
                        telephonyManager.phoneType,
                    )
                } else {
                    null
                }
            }

        // The fourth field is the current wall-clock milliseconds minus session.c; for example, a
        // time of 1,000,500 and a c of 1,000,000 give 500.
        val sessionInfo =
            SessionInfo(
                session.b,
                session.d,
                session.a(g2_2.a_2),
                System.currentTimeMillis() - session.c,
                session.a(g2_2.c_2),
                session.a(g2_2.b_2),
            )

        // Three clocks are captured together: wall-clock milliseconds, the monotonic nanosecond
        // counter, and milliseconds since boot excluding deep sleep.
        val timeStamps = TimeStamps(
            System.currentTimeMillis(),
            System.nanoTime(),
            SystemClock.uptimeMillis(),
        )

        val privacyInfo = privacyApi.let { privacyApi ->
            val gdprApplies = if (privacyApi.b() == "1") 1 else 0
            val consents = privacyApi.c()
            // ccpaApplies is 1 for any b() value except "-1", while gdprApplies needs exactly "1";
            // for example, "0" yields gdpr 0 and ccpa 1.
            val ccpaApplies = if (privacyApi.b() != "-1") 1 else 0
            // COPPA is null when no "coppa" entry is stored; otherwise it is 1 or 0 from the
            // entry's Boolean consent.
            val coppa = (privacyApi.a("coppa") as CoppaConsent?)?.let {
                if (it.consent as Boolean) 1 else 0
            }
            val consentList = privacyApi.c()
            // The consent JSON is built only when both the field c and the list from c() are
            // non-null; otherwise it is null.
            val consentJson = if (privacyApi.c != null && consentList != null) {
                JSONObject().apply {
                    for (entry in consentList) {
                        // Entries are keyed by privacy standard, so a repeated standard overwrites
                        // the earlier value in the JSONObject.
                        val key = entry.getPrivacyStandard()
                        val value = entry.getConsent()
                        // A put that throws JSONException only prints its stack trace, and the
                        // loop goes on with the remaining entries.
                        try {
                            put(key, value)
                        } catch (exception: JSONException) {
                            exception.printStackTrace()
                        }
                    }
                }
            } else {
                null
            }
            // The raw b() string is passed along too, with the TCF and GPP strings read straight
            // from preferences, each null when absent.
            PrivacyInfo(
                gdprApplies,
                consents,
                ccpaApplies,
                coppa,
                consentJson,
                privacyApi.b(),
                privacyApi.e.sharedPreferences.getString("IABTCF_TCString", null),
                privacyApi.f.sharedPreferences.getString("IABGPP_HDR_GppString", null),
                privacyApi.f.sharedPreferences.getString("IABGPP_GppSID", null),
            )
        }

        // Reads the config reference once, so all three settings come from the same config object
        // even if the reference changes meanwhile.
        val config = sdkConfig.get()
        val sdkSettings = SdkSettings(config.a, config.i, config.l)

        val bodyContext = deviceBodyFields.context
        val deviceInfo = deviceBodyFields.deviceInfo
        val displayMeasurement = deviceBodyFields.displayMeasurement
        // Any exception while measuring the device is logged and replaced by DeviceBodyFields(0),
        // so the request is still built.
        val deviceBody = try {
            val deviceSize = displayMeasurement.deviceSize()
            val displaySize = displayMeasurement.displaySize()
            val packageName = bodyContext.packageName
            val density = displayMeasurement.density
            val densityDpi = displayMeasurement.densityDpi.toString()
            val displayMetrics = deviceInfo.context.resources.displayMetrics
            // Inches are pixels divided by dots per inch on each axis; for example, 2340 by 1080
            // px at 420 dpi gives 5.57 by 2.57 inches, a diagonal of about 6.14, so type 4.
            val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
            val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
            // Screen diagonals of 6.5 inches or more are reported as OpenRTB type 5, smaller ones as type 4
            val deviceType =
                if (Math.sqrt((heightInches * heightInches + widthInches * widthInches).toDouble()) >= 6.5) 5 else 4
            val description = deviceInfo.deviceDescription()
            val versionName = PackageUtils.getVersionName(bodyContext.packageManager, packageName)
            val orientation = OrientationUtils.getOrientation(deviceInfo.context, deviceInfo.displayMeasurement)
            // The four portrait variants count as portrait; every other orientation reports false.
            val isPortrait = orientation == Orientation.PORTRAIT ||
                orientation == Orientation.PORTRAIT_REVERSE ||
                orientation == Orientation.PORTRAIT_LEFT ||
                orientation == Orientation.PORTRAIT_RIGHT
            DeviceBodyFields(
                deviceSize.width,
                deviceSize.height,
                displaySize.width,
                displaySize.height,
                density,
                densityDpi,
                deviceType,
                description,
                packageName,
                versionName,
                isPortrait,
            )
        } catch (exception: Exception) {
            Logger.logError("Cannot create device body", exception)
            DeviceBodyFields(0)
        }

        // Mediation fields are sent only when deviceIds exists and its b is a non-null String;
        // missing versions default to empty strings.
        val mediationInfo = deviceIds?.takeIf { it.b as String? != null }?.let {
            val libraryVersion = it.c as String? ?: ""
            val adapterVersion = it.d as String? ?: ""
            MediationBodyFields(it.a(), libraryVersion, adapterVersion)
        }

        // Arguments are passed by position, so this order must match ItemBinder's constructor
        // parameters.
        return ItemBinder(
            appId,
            appSignature,
            identityBody,
            connectionInfo,
            simInfo,
            sessionInfo,
            timeStamps,
            privacyInfo,
            sdkSettings,
            deviceBody,
            mediationInfo,
        )
    }
}
