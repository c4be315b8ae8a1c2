/*
 * Singleton zero-argument function that does nothing, usable wherever a callback is required.
 */
package app.room

object NoopAction: Function0<Unit> {
    override fun invoke() = Unit
}
