/*
 * Singleton no-argument factory that returns a new GridItem on every call.
 */
package app.ads

object DefaultFactory : Function0<GridItem> {
    override fun invoke() = GridItem()

}
