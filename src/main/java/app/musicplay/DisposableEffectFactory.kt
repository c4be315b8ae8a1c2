/*
 * Ignores its argument and returns a new PlayPageDisposeResult on every call.
 */
package app.musicplay

internal object DisposableEffectFactory : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        return PlayPageDisposeResult()
    }
}
