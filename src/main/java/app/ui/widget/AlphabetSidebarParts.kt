package app.ui.widget

import app.util.AnalyticsEvents

/** An event with what the user did ([action], e.g. the A-Z index's "drag" or "click") as its "act". */
fun AnalyticsEvents.logAction(eventName: String, action: String) = logEvent2(eventName, "act" to action)
