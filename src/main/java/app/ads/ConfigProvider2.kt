/*
 * Reads the config afresh from the holder container's config provider on every call.
 */
package app.ads

class ConfigProvider2(
    val holder: AdUnitContext<Any>
) : () -> Any? {
    override fun invoke(): Any? =
        holder.container.configProvider().config()
}
