/*
 * Builds a new MediateEndpointRequestWrapper on each call from the component's context and privacy
 * API, values read from e, and the provider's shared preferences, with null in the tenth position.
 */
package app.ads

import com.chartboost.sdk.impl.g_2

class ImpressionFactory(
    private val d: AndroidComponent,
    private val e: g_2,
    private val f: PreferencesProvider
) : () -> MediateEndpointRequestWrapper {
    override fun invoke(): MediateEndpointRequestWrapper {
        // Arguments are positional, so their order must match the wrapper's constructor, and every
        // getter on e is read again per call.
        return MediateEndpointRequestWrapper(
            d.context,
            e.j(),
            e.s(),
            e.b(),
            d.privacyApi(),
            e.m(),
            e.n(),
            e.q(),
            f.sharedPreferences(),
            null,
            e.f()
        )
    }
}
