/*
 * Sends an install request with the channel the store currently holds, logging first only when
 * runtime config is enabled.
 */
package app.install

import activation.ActivationRuntime
import activation.AttributionStore
import android.util.Log
import com.zalladex.activation.core.handler.Request

suspend fun startIfNeed() {
    if (ActivationRuntime.config.enabled) {
        Log.i("Activation", "startIfNeed install")
    }

    Request.install(AttributionStore.channel, AttributionStore.channelFrom)
}
