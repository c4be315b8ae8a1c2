/*
 * Supplies a new, empty ConcurrentHashMap on each call, not a shared one.
 */
package app.ads

import java.util.concurrent.ConcurrentHashMap

object ConcurrentMapSupplier : () -> ConcurrentHashMap<Any, Any> {
    override fun invoke(): ConcurrentHashMap<Any, Any> = ConcurrentHashMap()
}
