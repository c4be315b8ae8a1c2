package app.ads

import java.util.concurrent.ConcurrentHashMap

/**
 * Each call creates a new empty map rather than one shared instance.
 */
object SharedConcurrentMapSupplier : () -> ConcurrentHashMap<Any, Any> {
    override fun invoke(): ConcurrentHashMap<Any, Any> = ConcurrentHashMap()
}
