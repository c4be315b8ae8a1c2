/*
 * Creates a new ContentAccessor on each call from the Android component's context and content
 * resolver.
 */
package app.ads

class ContextFactory(
    private val androidComponent: AppComponents
) : () -> ContentAccessor {
    override fun invoke(): ContentAccessor {
        return ContentAccessor(androidComponent.getContext(), androidComponent.getContentResolver())
    }
}
