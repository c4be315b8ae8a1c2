/*
 * Creates the r_2 runtime from the environment once, on first access to lazyRuntime.
 */
package app.ads

class ComponentHolder(
    val androidComponent: AppComponents
) {
    val lazyRuntime =
        lazy {
            com.chartboost.sdk.impl.r_2(androidComponent.environment())
        }
}
