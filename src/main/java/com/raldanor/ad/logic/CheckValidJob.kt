/*
 * WorkManager worker that logs a start marker, asks AdManager to preload the exit interstitial
 * with preload set to false, clears two AdManager caches through the cache cleaner, and always
 * returns success.
 */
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
        AdManager.logAdAction("[check] start")
        AdManager.preloadAd("music_exit_interstitial", preload = false)
        AudioIdMapCache.instance.clear(AdManager.getCacheC(), "")
        AudioIdMapCache.instance.clear(AdManager.getCacheB(), "")
        return Result.success()
    }
}
