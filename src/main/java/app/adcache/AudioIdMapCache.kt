package app.adcache

/**
 * An ad cache that can start preloading the ads of a placement.
 */
interface AudioIdMapCache {
    /**
     * Starts loading for placement; flags go with each load request. False when nothing was
     * started.
     */
    fun preload(flags: Int, placement: String): Boolean
}
