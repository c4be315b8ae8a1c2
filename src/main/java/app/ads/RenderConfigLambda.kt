/*
 * Returns the AdComponents held in the module's components.
 */
package app.ads

internal class RenderConfigLambda(
    private val lazyRenderConfig: ComponentsModule
) : Function0<AdComponents> {
    override fun invoke() = lazyRenderConfig.components.value
}
