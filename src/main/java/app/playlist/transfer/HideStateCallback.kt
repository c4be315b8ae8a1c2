/*
 * A no-op permission-change callback, so the dialog's result does nothing.
 */
package app.playlist.transfer

internal val HideStateCallback: (Boolean) -> Unit = {}
