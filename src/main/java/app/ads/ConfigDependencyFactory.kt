/*
 * Builds an l0_2 from the current config's event limit and window duration, resolving the lazy
 * AdComponents only when invoked.
 */
package app.ads

import com.chartboost.sdk.impl.l0_2

internal class ConfigDependencyFactory(private val configHolder: Lazy<AdComponents>) : () -> l0_2 {
    override fun invoke(): l0_2 {
        val config = configHolder.value.surfaceState.get().r
        return l0_2(
            config.eventLimit,
            config.windowDuration,
        )
    }
}
