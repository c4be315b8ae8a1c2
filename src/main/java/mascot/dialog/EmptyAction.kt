/*
 * A no-op callback; the dialog uses it so back presses do nothing.
 */
package mascot.dialog

internal val EmptyAction: () -> Unit = { }
