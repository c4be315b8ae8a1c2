/*
 * Maps any Number to Int through toInt, so 2.9 becomes 2.
 */
package app.music.ui

object IntValueMapper : Function1<Number, Int> {
    override fun invoke(p1: Number): Int {
        return p1.toInt()
    }
}
