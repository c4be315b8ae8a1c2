/*
 * Runs the install attribution flow. A result from the secondary loader is stored and sent at
 * once. Otherwise the primary and fallback loaders are launched together on IO, and each may
 * update the store through dispatchChannel. After a fixed wait, whatever channel is stored is
 * sent.
 */
package app.install

import activation.AttributionConfig
import activation.AttributionStore
import android.content.Context
import com.zalladex.activation.core.handler.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InstallHandler {

    /**
     * True only while startInstall waits, so dispatchChannel stores results without sending its
     * own install request.
     */
    var installing = false

    internal fun isExcludedChannel(channel: String): Boolean {
        // Uses a substring match, so "a_vid_b" is excluded but "vid" alone is not.
        return channel.contains("_vdm_") || channel.contains("_vid_") || channel.contains("_pt_")
    }

    internal suspend fun startInstall(context: Context, config: AttributionConfig) {
        val secondary = config.secondaryLoader

        val secondResult = secondary?.load(context)
        if (secondResult != null) {
            AttributionStore.setAttributionData(secondResult)
            Request.install(secondResult.channel, secondResult.from)
            return
        }

        installing = true

        val loaders = listOf(config.primaryLoader, config.fallbackLoader)
        for (loader in loaders) {
            CoroutineScope(Dispatchers.IO).launch {
                loadAndDispatch(loader)
            }
        }

        // Give the loaders time to report before installing with the stored attribution
        delay(6000)

        Request.install(AttributionStore.channel, AttributionStore.channelFrom)

        installing = false
    }
}
