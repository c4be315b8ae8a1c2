/*
 * Singleton no-op callback for places that require a () -> Unit.
 */
package app.playlist.transfer

internal object EmptyCallback:() -> Unit{
    override fun invoke() {
        //do nothing
    }
}
