/*
 * Shared no-argument callback that does nothing when invoked.
 */
package app.room

object EmptyLambda : (() -> Unit) {
    override fun invoke() {}
}
