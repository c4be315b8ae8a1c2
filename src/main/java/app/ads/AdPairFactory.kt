/*
 * Each call builds a new y_2 from two dependencies of the lazily resolved component.
 */
package app.ads

import com.chartboost.sdk.impl.y_2

class AdPairFactory(private val adLazy: Lazy<AndroidComponent>) : () -> y_2 {
    override fun invoke(): y_2 = y_2(adLazy.value.primaryDependency(), adLazy.value.secondaryDependency())
}
