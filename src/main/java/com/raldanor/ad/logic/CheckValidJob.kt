package com.raldanor.ad.logic

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ads2.AdManager
import app.adcache.AdCacheCleaner as AudioIdMapCache

/**
 * Checks the cached ads: preloads the exit interstitial and resets the cached entries.
 */
class CheckValidJob(
    context: Context, workerParams: WorkerParameters,
) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val cache = AdManager
        cache.logAdAction("[check] start")
        cache.preloadAd("music_exit_interstitial", preload = false)
        AudioIdMapCache.instance.clear(cache.getCacheC(), "")
        AudioIdMapCache.instance.clear(cache.getCacheB(), "")
        return Result.success()
    }
}
