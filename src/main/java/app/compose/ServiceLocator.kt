package app.compose

import app.registry.ServiceRegistry

object ServiceLocator {
    private val lazyService = lazy { ServiceFactory() }

    /**
     * The registry is queried once; a null or other-type result throws on every cast.
     */
    fun getService(): HeaderContent = lazyService.value as HeaderContent

    private object ServiceFactory : () -> Any? {
        override operator fun invoke(): Any? = ServiceRegistry.get(HeaderContent::class.java)
    }
}
