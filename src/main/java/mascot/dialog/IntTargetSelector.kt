/*
 * Returns the full width unchanged, so the second button also slides in from the right.
 */
package mascot.dialog

internal val IntTargetSelector: (Int) -> Int = { it }
