/*
 * Click handler that does nothing, for places that require some action.
 */
package dallezo

object NoOpAction2 : Function0<Unit> {
    override fun invoke() {}
}
