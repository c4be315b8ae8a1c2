/*
 * No-argument callback with an empty body, so invoking it does nothing.
 */
package app.musicplay

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() {
    }
}
