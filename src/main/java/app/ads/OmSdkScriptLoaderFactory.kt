/*
 * Creates a new loader bound to the environment context's resources on each call.
 */
package app.ads

class OmSdkScriptLoaderFactory(private val context: AndroidEnvironment) :
    () -> OmSdkScriptLoader {
    override fun invoke(): OmSdkScriptLoader = OmSdkScriptLoader(context.context.resources)
}
