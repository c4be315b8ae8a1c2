package app.playback

import app.util.AnalyticsEvents

/** A failure report with the item it is about and one detail. */
internal fun AnalyticsEvents.logEventWithDetail(eventName: String, item: String?, extra1: String?) =
    event(eventName, "item" to item, "extra1" to extra1)
