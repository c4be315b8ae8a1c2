/*
 * Defers to the wrapped ProviderSource and calls provide() again on every invocation.
 */
package app.ads

internal class DelegatingProvider(private val provider: ProviderSource) : Function0<Any> {
    override fun invoke(): Any = provider.provide()
}
