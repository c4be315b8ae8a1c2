package com.raldanor.musicplayer.music.service

import app.util.AnalyticsEvents
import billing.BillingManager

// The shared objects in the call forms MusicActionReceiver uses.

/** A notification/widget playback action (play, pause, next, pre, close) from the given page. */
internal fun AnalyticsEvents.trackPlaybackEvent(act: String, page: String?) = logPlayEvent(act, page)

/** A desktop-lyrics event with its kind and source. */
internal fun AnalyticsEvents.trackEvent(eventName: String, type: String, source: String) =
    report(eventName, "type" to type, "source" to source)

internal fun BillingManager.isVip(): Boolean = isPremium()

/** The service side of the player (starting and stopping the music service). */
internal typealias MusicServiceHelper = MusicClient
