/*
 * Stateless singleton function that takes no arguments and does nothing when invoked.
 */
package app.equalizer

internal object UnitSupplier:() -> Unit{
    override fun invoke() {

    }
}
