package app.install

import activation.Attribution
import activation.AttributionStore
import okhttp3.Request

internal suspend fun dispatchChannel(attribution: Attribution) {
    val channel = attribution.channel
    if (channel.isEmpty()) return
    // A Google Play attribution replaces the stored channel only when that channel is "DEFAULT" or
    // its own channel is excluded.
    if (attribution.from == "gp" && !InstallHandler.isExcludedChannel(channel) && AttributionStore.getChannel() != "DEFAULT") return
    // Kochava never overrides a stored excluded channel.
    if (attribution.from == "kochava" && InstallHandler.isExcludedChannel(AttributionStore.getChannel())) return

    AttributionStore.setAttribution(attribution)

    // During startInstall's wait, only the store is updated; that method installs afterwards.
    if (!InstallHandler.installing) {
        Request.install(attribution.channel, attribution.from)
    }
}
