package app.adcache

/**
 * After a cache hands out its ad for a placement, starts that cache loading again.
 */
class AdCacheCleaner {
    fun clear(cache: AudioIdMapCache, placement: String) {
        cache.preload(REFILL_FLAGS, placement)
    }

    companion object {
        /** The flags of AdManager's own preloads. */
        private const val REFILL_FLAGS = 999

        @JvmField
        val instance = AdCacheCleaner()
    }
}
