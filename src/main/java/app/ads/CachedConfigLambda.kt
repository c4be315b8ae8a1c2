/*
 * Casts the lazy components' surfaceState value to g1_2 and returns its r; any other value makes
 * the cast throw.
 */
package app.ads

import com.chartboost.sdk.impl.g1_2

internal class CachedConfigLambda(private val lazyConfig: Lazy<AdComponents>) : Function0<Any?> {
    override fun invoke(): Any? = (lazyConfig.value.surfaceState.get() as g1_2).r
}
