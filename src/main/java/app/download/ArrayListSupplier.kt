/*
 * Provides a function object whose every call returns a new, empty ArrayList.
 */
package app.download

internal object ArrayListSupplier : Function0<ArrayList<Any?>> {
    override fun invoke(): ArrayList<Any?> {
        return ArrayList()
    }
}
