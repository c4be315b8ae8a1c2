/*
 * Forces the Lazy<AdComponents> on the first call, then returns its sessionStore.
 */
package app.ads

internal class LazyDelegateInvoker(private val lazy: Lazy<AdComponents>) : Function0<Any> {
    override fun invoke(): Any {
        return lazy.value.sessionStore
    }
}
