/*
 * Builds the analytics parameter map from ActivationRuntime and AttributionStore values, and
 * registers a callback that forwards later parameter maps into the ParamProvider base through
 * putParam.
 */
package activation

import app.analytics.AnalyticsManager
import app.analytics.ParamProvider

class ParamsProvider : ParamProvider() {

    /**
     * Built on the first getParams call and then reused, so later AttributionStore changes reach
     * analytics only through onParamsReady.
     */
    private val paramsLazy = lazy(ParamsBuilder)

    init {
        AttributionStore.onParamsReady = { params ->
            params.forEach { putParam(it.key, it.value) }
        }
        // Set once per constructed instance, from the bucket value current at construction time.
        AnalyticsManager.fallbackBucketId = AttributionStore.sidBucket
    }

    private object ParamsBuilder : () -> HashMap<String, String> {

        override fun invoke(): HashMap<String, String> {
            val params = mutableMapOf(
                "anm" to ActivationRuntime.config.message,
                "sid" to AttributionStore.sid,
                "aid" to AttributionStore.aid,
                "gaid" to AttributionStore.gaid,
                "cha" to AttributionStore.channel,
                "sub" to AttributionStore.subChannel,
                "bucket" to AttributionStore.sidBucket.toString(),
                "abslot" to AttributionStore.abSlot,
                "ver" to AttributionStore.deviceId.value.first,
                "verc" to AttributionStore.deviceId.value.second.toLong().toString(),
                "cou" to AttributionStore.countryCode,
            )

            // did is added only when non-empty; every other key is always present.
            if (AttributionStore.did.isNotEmpty()) {
                params["did"] = AttributionStore.did
            }
            return HashMap(params)
        }
    }

    override fun getParams(): HashMap<String, String> {
        return paramsLazy.value
    }
}
