/*
 * Binds one AlbumItem to a listener as a no-argument callback.
 */
package app.album

class ActionLambda(private val listener: (AlbumItem) -> Unit, private val item: AlbumItem) : () -> Unit {
    override fun invoke() {
        listener(item)
    }
}
