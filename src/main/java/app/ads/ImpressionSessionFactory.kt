/*
 * Builds a new ImpressionSession for adRequest on every call. Its parts come from the source's
 * container: the context, the config provider, the view session, the banner size, the click
 * session and the scope. The source's callback is passed in as well.
 */
package app.ads

class ImpressionSessionFactory(
    val source: AdUnitContext<Any>,
    val adRequest: com.chartboost.sdk.impl.g2_2
) : () -> ImpressionSession {
    override fun invoke(): ImpressionSession =
        source.container.let { container ->
            ImpressionSession(
                container.context(),
                container.configProvider(),
                adRequest,
                container.components.viewSession.value as ViewSession,
                container.components.bannerSize.value as BannerSize,
                source.callback,
                container.components.clickSession.value as ClickSession,
                container.components.scope()
            )
        }
}
