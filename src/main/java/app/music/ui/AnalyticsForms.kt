package app.music.ui

import app.util.AnalyticsEvents

// Event forms the player's decompiled click/callback classes of this package call; each is one
// AnalyticsEvents.event with the given values as parameters (the key names are the callers' parameter names).

/** A sleep-timer save: [d1] is the timer length in ms, as startSleepTimer reports it. */
fun AnalyticsEvents.logTimedEvent(eventName: String, d1: Long, playState: String) =
    event(eventName, "d1" to d1, "play_state" to playState)

fun AnalyticsEvents.logSleepTimer(act: String, source: String?, d1: Long, play_state: String) =
    event(act, "source" to source, "d1" to d1, "play_state" to play_state)

/** The "end of this song" choice: [position] -1. */
fun AnalyticsEvents.reportSleepTimer(eventName: String, isFinish: String, position: Long) =
    event(eventName, "is_finish" to isFinish, "d1" to position)

fun AnalyticsEvents.logNamedEvent(eventName: String) = event(eventName)

fun AnalyticsEvents.sendBriteViaEvent(eventName: String) = event(eventName)
