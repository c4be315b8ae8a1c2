/*
 * Wraps a Boolean lambda so that each invoke calls it and returns its result.
 */
package playstyle

class BooleanSupplierAdapter(val predicate: () -> Boolean) : () -> Boolean {

    override fun invoke(): Boolean {
        return this.predicate()
    }
}
