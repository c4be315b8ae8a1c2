/*
 * Returns StateDefaults.initial, reading it at each call rather than caching it.
 */
package app.ads

object DefaultStateProvider : () -> Any? {
    override fun invoke(): Any? = StateDefaults.initial
}
