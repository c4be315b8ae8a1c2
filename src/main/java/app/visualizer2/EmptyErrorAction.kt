/*
 * Shared no-op callback that does nothing when invoked.
 */
package app.visualizer2

internal object EmptyErrorAction : () -> Unit {

    override fun invoke() {}
}
