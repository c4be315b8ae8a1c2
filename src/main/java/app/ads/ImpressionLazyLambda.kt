/*
 * Returns the y_2 held in the services' cacheState.
 */
package app.ads

import com.chartboost.sdk.impl.y_2

internal class ImpressionLazyLambda(
    private val lazyImpression: LazyServices
) : Function0<y_2> {
    override fun invoke() = lazyImpression.cacheState.value
}
