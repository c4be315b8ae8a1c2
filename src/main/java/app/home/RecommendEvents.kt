package app.home

import app.util.AnalyticsEvents

/** The For-You page's events: the event name, with the section or entry that sent it. */
internal fun AnalyticsEvents.recordEvent(eventName: String, from: String? = null) = logEvent(eventName, from)

/** The For-You page's show event, sent each time the page becomes active. */
internal fun AnalyticsEvents.recordShowEvent(eventName: String) = logEvent(eventName)
