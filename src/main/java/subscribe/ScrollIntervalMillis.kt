/*
 * A function object that always returns 1000 milliseconds.
 */
package subscribe

object ScrollIntervalMillis : () -> Int {
    override fun invoke(): Int {
        return 1000
    }
}
