/*
 * Converts any Number with toInt(); doubles are cut toward zero.
 */
package app.music.ui

object ToIntMapper : Function1<Number, Int> {
    override fun invoke(value: Number): Int {
        return value.toInt()
    }
}
