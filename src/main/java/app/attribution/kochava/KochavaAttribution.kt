/*
 * Loads install attribution from the Kochava tracker and turns it into an Attribution. load starts
 * the tracker, waits for the retrieval callback and parses the raw JSON. resolveCampaignName
 * supplies the siteName, taken from network-specific fields or the site fields. An unattributed
 * install, an empty payload or any parsing failure yields null.
 */
package app.attribution.kochava

import activation.AttributionLoader
import activation.Attribution
import android.content.Context
import com.kochava.tracker.Tracker
import com.kochava.tracker.attribution.InstallAttributionApi
import com.kochava.tracker.attribution.RetrievedInstallAttributionListener
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Installation attribution retrieved from the Kochava SDK.
 *
 * Campaign and site names are not set by every ad network, so they are read
 * from several JSON fields with fallbacks.
 */
class KochavaAttribution(
) : AttributionLoader {

    /**
     * These are compared against the "network" field of the raw attribution JSON.
     */
    companion object {
        const val NETWORK_TIKTOK_ADS = "TikTok_Ads"
        const val NETWORK_FACEBOOK_ADS = "Facebook_Ads"
        const val NETWORK_SNAPCHAT_ADS = "Snapchat_Ads"
    }

    /**
     * Passed to startWithAppGuid on every load call.
     */
    val appGuid: String = "YOUR_KOCHAVA_APP_GUID"
    /**
     * When true, load rejects attributions whose timestamp, read in seconds, is more than two days
     * old.
     */
    val validateTimestamp: Boolean = false

    /**
     * Returns the first non-empty candidate. For TikTok that is partner_campaign_name and then
     * campaign_name; Facebook uses campaign_group_name and Snapchat uses campaign_name. Any other
     * network gets no network-specific value and goes straight to the site fallback.
     */
    private fun resolveCampaignName(network: String, json: JSONObject): String {
        // Try the network-specific campaign name.
        var result = when (network) {
            NETWORK_TIKTOK_ADS ->
                json.optString("partner_campaign_name").ifEmpty {
                    json.optString("campaign_name")
                }
            NETWORK_FACEBOOK_ADS -> json.optString("campaign_group_name")
            NETWORK_SNAPCHAT_ADS -> json.optString("campaign_name")
            else -> ""
        }
        // Fallback: parse the "site" field for campaign_name.
        if (result.isEmpty()) {
            val siteValue = json.optString("site").ifEmpty {
                json.optString("site_id")
            }
            if (siteValue.isNotEmpty()) {
                // If the site value parses as a JSON object, its campaign_name is taken, giving
                // empty when that key is absent. If parsing throws, the raw string is kept. For
                // example, site "abc" yields "abc", while site {"campaign_name":"Spring"} yields
                // "Spring".
                result = runCatching {
                    JSONObject(siteValue).optString("campaign_name")
                }.getOrDefault(siteValue)
            }
        }
        return result
    }

    /**
     * Suspends until the retrieval listener fires once and then resumes with the parsed
     * Attribution or null.
     */
    override suspend fun load(context: Context): Attribution? =
        suspendCancellableCoroutine { cont ->
            Tracker.getInstance().startWithAppGuid(context, appGuid)
            Tracker.getInstance().retrieveInstallAttribution(object :
                RetrievedInstallAttributionListener {
                override fun onRetrievedInstallAttribution(
                    installAttribution: InstallAttributionApi,
                ) {
                    val result = if (installAttribution.isAttributed) {
                        val rawAttribution = installAttribution.getRaw().toString()
                        if (rawAttribution.isNotEmpty()) {
                            // Any exception while parsing becomes null through getOrNull.
                            runCatching {
                                val jsonObject = JSONObject(rawAttribution)

                                if (validateTimestamp) {
                                    // Uses the top-level timestamp if it is positive, then
                                    // install.timestamp, and 0 if neither exists.
                                    val timestamp = jsonObject
                                        .optLong("timestamp").takeIf { it > 0 }
                                        ?: jsonObject
                                            .optJSONObject("install")
                                            ?.optLong("timestamp")
                                        ?: 0L
                                    // The timestamp is in seconds, so it is multiplied by 1000. A
                                    // missing timestamp of 0 makes ageMs the whole current epoch
                                    // time, far above the 172,800,000 ms limit, so the attribution
                                    // is rejected.
                                    val ageMs = System.currentTimeMillis() - timestamp * 1000
                                    // Returning null from the lambda makes getOrNull produce null
                                    // as well.
                                    if (ageMs > TimeUnit.DAYS.toMillis(1) * 2) return@runCatching null
                                }

                                // A blank "campaign" falls back to "campaign_id".
                                val campaign = jsonObject.optString("campaign")
                                    .ifBlank { jsonObject.optString("campaign_id") }
                                // Site may contain JSON in a "site_id" field.

                                val siteName = resolveCampaignName(
                                    jsonObject.optString("network"),
                                    jsonObject
                                )

                                Attribution(
                                    data = rawAttribution,
                                    campaign = campaign,
                                    siteName = siteName,
                                    source = "kochava"
                                )
                            }.getOrNull()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    cont.resume(result)
                }
            })
        }
}
