/*
 * Maps a Number to Int by truncation, e.g. -2.9 gives -2; null throws.
 */
package app.musicplay

internal object IntValueMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        return (p1 as Number).toInt()
    }
}
