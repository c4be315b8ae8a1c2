package com.raldanor.ad.mediator.util

/**
 * The mediation's settings, as AdManagerImp.initAd takes them from the app's ad config: test mode,
 * whether the mediation events are reported, the per-request load timeout, how long a loaded ad
 * stays cached, and whether a loader hands out only ads that say they are ready. The loaders read
 * them under their own names (the getters below).
 */
object MediatorSettings {
    @JvmStatic
    var isTestMode = false

    /** Whether AdReporter sends the mediation events. */
    @JvmStatic
    var enabled = false

    /** 0 or less: no timeout. */
    @JvmStatic
    var requestTimeoutMs = 0L

    /** 0 or less: cached ads never expire. */
    @JvmStatic
    var cacheExpireMs = 0L

    /** Hand out only ads whose isReady() is true. */
    @JvmStatic
    var flag = false

    val cacheExpiryMillis: Long get() = cacheExpireMs
    val adCacheExpireTime: Long get() = cacheExpireMs
    val loadTimeoutMillis: Long get() = requestTimeoutMs
    val requestTimeout: Long get() = requestTimeoutMs
    val requireReadyAd: Boolean get() = flag
    val checkAdReady: Boolean get() = flag
}
