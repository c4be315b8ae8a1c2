/*
 * Returns the full width unchanged, so the first button slides in from the right.
 */
package mascot.dialog

internal val IntSelector: (Int) -> Int = { it }
