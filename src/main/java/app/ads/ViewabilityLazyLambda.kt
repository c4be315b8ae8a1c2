/*
 * Returns the h1_2 held in the services' networkState.
 */
package app.ads

import com.chartboost.sdk.impl.h1_2

internal class ViewabilityLazyLambda(
    private val lazyViewability: LazyServices
) : Function0<h1_2> {
    override fun invoke() = lazyViewability.networkState.value
}
