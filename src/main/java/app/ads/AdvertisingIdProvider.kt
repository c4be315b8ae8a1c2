package app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * Chooses the id source by manufacturer; any exception gives status 1 with an empty id.
 */
internal class AdvertisingIdProvider(
    private val googleAdvertisingId: PlaylistEvent,
    private val amazonAdvertisingId: AmazonAdvertisingSource,
) {
    /**
     * Read once when the instance is constructed.
     */
    private val manufacturer = Build.MANUFACTURER

    /***
     * Gets the advertising info. On Amazon devices it is read from the secure settings.
     */
    internal fun getAdvertisingInfo(): AdvertisingInfo {
        return try {
            val amazonAdsDeviceMake = "Amazon"

            // For Amazon devices, read the advertising id from the secure settings.
            if (amazonAdsDeviceMake.equals(manufacturer, true)) {
                val contentResolver = amazonAdvertisingId.contentResolver
                // Status 1 with no id stays when limit_ad_tracking is not found.
                var advertisingIdInfo: Pair<String?, Int> = Pair(null, 1)

                try {
                    val limitedTracking: Boolean =
                        Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
                    val tempAdvertisingId = Settings.Secure.getString(contentResolver, "advertising_id")
                    // The id is kept only when neither limit applies and it is not the
                    // placeholder.
                    if (!limitedTracking && tempAdvertisingId != "00000000-0000-0000-0000-000000000000" && !amazonAdvertisingId.isLimited()) {
                        advertisingIdInfo = Pair(tempAdvertisingId, 2)
                    } else {
                        advertisingIdInfo = Pair(null, 3) // do not collect the ID if limitedTracking or the ID is zeros
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    //use the default one for unavailable
                }

                // Pair holds id then status, so the constructor takes them swapped.
                AdvertisingInfo(advertisingIdInfo.second, advertisingIdInfo.first)
            } else {
                googleAdvertisingId.toAdvertisingInfo()
            }
        } catch (t: Exception) {
            Logger2.error("getAdvertisingId error", t)
            AdvertisingInfo(1, "")
        }
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        fun getUniqueId2(context: Context, isTrackingLimited: Boolean): String {
            // gets the android sdk version
            val sdk = Build.VERSION.SDK_INT
            var id: String? = null
            // Stays false unless the manifest sets cb.limit.aid to the integer 1; other types are
            // ignored.
            var limitAid = false

            // On Android 26 or above ANDROID_ID is not read; a randomly generated UUID
            // stored in shared prefs is used instead
            if (sdk < 26) {
                // we fetch the manifest properties to get cb.limit.aid flag
                // to get android id
                try {
                    val applicationInfo = context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )

                    if (applicationInfo.metaData != null) {
                        // fetch cb.limit.aid property from manifest
                        val cbaid = applicationInfo.metaData["cb.limit.aid"]

                        // check if the property is set at all. if its int then proceed to assign the value
                        if (cbaid != null && cbaid is Int) {
                            limitAid = cbaid == 1
                        }
                    }
                } catch (e: Exception) {
                }

                if (!limitAid) {
                    val cr = context.contentResolver
                    // get android id only if cb.limit.aid is not set or defaulted to 0
                    if (cr != null) {
                        try {
                            // A failure here leaves id null, so the stored UUID is used.
                            id = Settings.Secure.getString(cr, "android_id")
                        } catch (e: Exception) {
                        }

                        // the blacklisted android id is not used as unique id
                        if ("9774d56d682e549c" == id) {
                            id = null
                        }
                    }
                }
            }

            // if tracking is limited or there is no android id, use the id stored in shared preferences.
            var uniqueId: String? = id
            // Limited tracking replaces any android id read above with the stored UUID.
            if (isTrackingLimited || id == null) {
                val prefs = context.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE)
                if (prefs == null) {
                    // Without prefs nothing is saved, so each call returns a different id.
                    uniqueId = UUID.randomUUID().toString()
                } else {
                    // fetch the saved UUID or get a new random one
                    uniqueId = prefs.getString("cbUUID", null)
                    if (uniqueId == null) {
                        uniqueId = UUID.randomUUID().toString()
                        val edit = prefs.edit()
                        // apply() writes asynchronously; the new UUID is returned before it is on
                        // disk.
                        edit?.putString("cbUUID", uniqueId)?.apply()
                    }
                }
            }
            // Every branch above leaves uniqueId non-null, so this assertion never throws.
            return uniqueId!!
        }
    }
}
