/*
 * A second no-argument callback whose invoke has no effect at all.
 */
package app.musicplay

internal object EmptyUnitAction2 : () -> Unit {
    override fun invoke() {
    }
}
