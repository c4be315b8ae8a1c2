/*
 * Starts a banner load by passing an AdTaskRunnable to ThreadUtils. It also keeps one map, shared
 * by all instances, of status codes for each unit id.
 */
package app.ads.vungle

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.task.AdTaskRunnable
import threading.ThreadUtils

/**
 * Banner of vungle
 */
class VungleBannerLoader: AdLoader {

    companion object {
        const val STATUS_LOADED = 2
        const val STATUS_SHOWING = 3
        const val STATUS_NONE = 4

        /**
         * A unit id keeps its first insertion position, and setStatus only replaces its value.
         */
        val statusByUnitId = LinkedHashMap<String, Int>()
    }

    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        ThreadUtils.execute(AdTaskRunnable(8, listener, context, config))
    }

    internal object StatusRecorder {
        fun setStatus(status: Int, unitId: String) {
            statusByUnitId[unitId] = status
        }
    }
}
