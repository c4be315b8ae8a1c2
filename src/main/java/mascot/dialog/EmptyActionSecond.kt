/*
 * A no-op click callback that lets the dialog's dimmed backdrop swallow taps.
 */
package mascot.dialog

internal val EmptyActionSecond: () -> Unit = { }
