/*
 * Accepts a flag and a string, ignores both, and does nothing.
 */
package app.musicplay

internal object NoOpBoolStringAction : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
        // no-op
    }
}
