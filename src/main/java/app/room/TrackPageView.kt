/*
 * Back-press handler that logs the back event through reportPageView.
 */
package app.room

internal val TrackPageView = { reportPageView() }
