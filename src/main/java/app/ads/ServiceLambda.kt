package app.ads

internal class ServiceLambda(
    private val lazyService: ComponentsModule
) : Function0<Any?> {
    /**
     * Calls provide() on every invoke. Results are not cached here.
     */
    override fun invoke() = lazyService.serviceProvider.value.provide()
}
