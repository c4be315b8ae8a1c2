/*
 * Builds a brand-new UiPosterImpl on every invocation and caches no instance.
 */
package app.ads

internal object UiPosterFactory : Function0<UiPosterImpl> {
    override fun invoke(): UiPosterImpl {
        return UiPosterImpl()
    }
}
