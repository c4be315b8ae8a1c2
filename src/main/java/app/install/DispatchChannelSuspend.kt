/*
 * Filters one loaded attribution, stores what passes in AttributionStore, and sends an install
 * request unless InstallHandler is waiting.
 */
package app.install

import activation.Attribution
import activation.AttributionStore
import com.zalladex.activation.core.handler.Request

internal suspend fun dispatchChannel(attribution: Attribution) {
    val channel = attribution.channel
    if (channel.isEmpty()) return
    // A gp result with a non-excluded channel is dropped once the store holds a channel other than
    // DEFAULT.
    if (attribution.from == "gp" && !InstallHandler.isExcludedChannel(channel) && AttributionStore.channel != "DEFAULT") return
    if (attribution.from == "kochava" && InstallHandler.isExcludedChannel(AttributionStore.channel)) return

    AttributionStore.setAttributionData(attribution)

    // During startInstall's wait, that method sends the install from the store itself.
    if (!InstallHandler.installing) {
        Request.install(attribution.channel, attribution.from)
    }
}
