/*
 * Builds a new b2_2 on each call from four values read from the g_2 source, its p.value cast to
 * FileUtils, and the provider's output.
 */
package app.ads

import com.chartboost.sdk.impl.b2_2
import com.chartboost.sdk.impl.g_2

class SessionStateFactory(
    private val source: g_2,
    private val provider: ComponentProvider
) : () -> Any {
    override fun invoke() = b2_2(
        source.i(),
        source.l(),
        source.s(),
        source.k(),
        source.p.value as FileUtils,
        provider.provide()
    )
}
