/*
 * Wraps a click callback, running it before logging a song_more analytics event.
 */
package app.home

import app.util.AnalyticsEvents

private class LoggedClickAction(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
        AnalyticsEvents.logEvent("song_more", "vdieoList")
    }

}
