/*
 * Close handler for the title bar that runs the same report as back.
 */
package app.room

internal val TrackPageViewOnBack = { reportPageView() }
