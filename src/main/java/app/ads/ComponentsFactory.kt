/*
 * Assembles a z0_2 from lazy providers built on the owner and the application components.
 */
package app.ads

import com.chartboost.sdk.impl.r0_2
import com.chartboost.sdk.impl.z0_2

class ComponentsFactory(
    private val impressionProvider: Lazy<r0_2>,
    private val owner: LazyServices,
    private val applicationProvider: Lazy<AdComponents>
) : () -> z0_2 {

    /**
     * Each call makes new lazy wrappers, so nothing is resolved until z0_2 reads a value, and
     * separate results do not share cached values. The only exception is impressionProvider, which
     * is passed through unchanged and shared.
     */
    override fun invoke(): z0_2 {
        val instanceProvider = lazy(InstanceProvider(owner))
        val delegate = lazy(LazyDelegateInvoker(applicationProvider))
        val cachedConfig = lazy(CachedConfigLambda(applicationProvider))
        val impression = lazy(ImpressionLazyLambda(owner))
        val viewability = lazy(ViewabilityLazyLambda(owner))
        val getter = lazy(ComponentGetter(owner))

        return z0_2(cachedConfig, instanceProvider, delegate, impressionProvider, impression, viewability, getter)
    }
}
