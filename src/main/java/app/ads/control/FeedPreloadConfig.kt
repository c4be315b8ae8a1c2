package app.ads.control

/**
 * feed_preload: whether the feed ads are preloaded again a minute after start.
 */
class FeedPreloadConfig : AdFunctionConfig("feed_preload")
