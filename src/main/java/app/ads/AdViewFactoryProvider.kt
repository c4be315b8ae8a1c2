/*
 * Hands out a fresh AdViewFactory that shares the same g_2 on each call.
 */
package app.ads

import com.chartboost.sdk.impl.g_2

internal class AdViewFactoryProvider(private val dependencies: g_2) : Function0<AdViewFactory> {
    override fun invoke(): AdViewFactory = AdViewFactory(dependencies)
}
