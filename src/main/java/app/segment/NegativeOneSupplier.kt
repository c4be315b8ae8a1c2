/*
 * Singleton function that takes no arguments and always returns the string "-1".
 */
package app.segment

internal object NegativeOneSupplier : () -> String {
    override fun invoke(): String = "-1"
}
