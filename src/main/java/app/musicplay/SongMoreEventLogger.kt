/*
 * Whether "song_more" with "play" is sent depends only on the constructor flag; both invoke
 * arguments are ignored.
 */
package app.musicplay

import app.util.AnalyticsEvents

// Event logger implementation forwards to AnalyticsEvents
internal class SongMoreEventLogger(private val enabled: Boolean) : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
        if (enabled) {
            AnalyticsEvents.sendEvent("song_more", "play")
        }
    }
}
