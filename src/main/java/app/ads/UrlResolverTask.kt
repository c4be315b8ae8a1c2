package app.ads

import app.urlresolver.ResolverCallback
import app.urlresolver.ResolverSettings
import app.urlresolver.UrlResolution
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers

/**
 * Resolves this request with the app context, the shared resolver settings and callback, and the
 * Main dispatcher, returning whatever the resolver yields.
 */
internal suspend fun UrlResolveRequest.urlResolverTask(): Any {
    val context = AppUtils.appContext
    return UrlResolution.resolve(this, context, ResolverSettings, ResolverCallback, Dispatchers.Main)
}
