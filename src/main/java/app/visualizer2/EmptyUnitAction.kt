/*
 * Shared no-op action that does nothing when invoked.
 */
package app.visualizer2

internal object EmptyUnitAction : () -> Unit {

    override fun invoke() {
    }
}
