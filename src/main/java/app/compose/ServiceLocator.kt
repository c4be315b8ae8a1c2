package app.compose

import android.content.Context
import app.context.AppContext
import app.network2.ApiClients
import io.github.prototypez.appjoint.AppJoint
import okhttp3.OkHttpClient

object ServiceLocator {
    private val lazyService = lazy { ServiceFactory() }

    /**
     * The registry is queried once; a null or other-type result throws on every cast.
     */
    fun getService(): VisualizerHandle = lazyService.value as VisualizerHandle

    /** The implementation registered for the type, as AppJoint holds it. */
    @JvmStatic
    fun <T> get(type: Class<T>): T = type.cast(AppJoint.get(type))

    @JvmStatic
    fun getContext(): Context = AppContext.getAppContext()

    /** A client of the app's server API, as ApiClients builds it. */
    @JvmStatic
    fun <T> getService(service: Class<T>): T = ApiClients.getNetworkApiService(service)

    @JvmStatic
    fun <T> create(service: Class<T>): T = ApiClients.getNetworkApiService(service)

    @JvmStatic
    fun httpClient(): OkHttpClient = ApiClients.getHttpClient()

    private object ServiceFactory : () -> Any? {
        override operator fun invoke(): Any? = AppJoint.get(VisualizerHandle::class.java)
    }
}
