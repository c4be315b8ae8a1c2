/*
 * Builds a SessionComponent from the app components' context, settings and sdk config, plus the
 * AdvertisingIdProvider read from the container's B value.
 */
package app.ads

class ComponentFactory(
    val component: AppComponents,
    val container: com.chartboost.sdk.impl.g_2
) : () -> SessionComponent {
    override fun invoke(): SessionComponent =
        SessionComponent(
            component.context,
            component.settings(),
            container.B.value as AdvertisingIdProvider,
            component.sdkConfig()
        )
}
