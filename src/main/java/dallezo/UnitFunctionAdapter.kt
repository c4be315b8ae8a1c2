/*
 * Wraps a no-argument lambda in a class whose invoke forwards to it.
 */
package dallezo

class UnitFunctionAdapter(val action: ()->Unit): ()->Unit {
    override fun invoke() {
        action.invoke()
    }
}
