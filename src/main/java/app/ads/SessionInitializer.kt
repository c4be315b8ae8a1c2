/*
 * Builds a TrackingPrefs on each call from the AppComponents preferences and the held clock state.
 */
package app.ads

internal class SessionInitializer(
    val lazyDependency: Lazy<AppComponents>,
    val sessionHolder: LazyServices,
): () -> TrackingPrefs {

    override operator fun invoke(): TrackingPrefs {
        // Reading lazyDependency.value creates AppComponents on first use, and the cast requires
        // clockState to hold an a0_2.
        return TrackingPrefs(
            lazyDependency.value.getPreferences(),
            sessionHolder.clockState.value as com.chartboost.sdk.impl.a0_2
        )
    }

}
