package app.install

import activation.AdRuntime
import activation.AttributionStore
import android.util.Log
import okhttp3.Request

suspend fun startIfNeed() {
    if (AdRuntime.config.enabled) {
        Log.i("Activation", "startIfNeed install")
    }

    // Uses whatever channel and source are stored now.
    Request.install(AttributionStore.getChannel(), AttributionStore.getChannelFrom())
}
