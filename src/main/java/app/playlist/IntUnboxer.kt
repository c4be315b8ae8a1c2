/*
 * Identity function on Int that returns its argument unchanged.
 */
package app.playlist

object IntUnboxer : (Int) -> Int {
    override operator fun invoke(value: Int): Int {
        return value.toInt()
    }
}
