/*
 * Supplier that returns the same SharedInstance on every call rather than creating an object.
 */
package app.ads

internal object DefaultSupplier : () -> Any {

    override fun invoke(): Any = SharedInstance
}
