/*
 * Returns a new, empty AtomicReference on every call, so callers never share one.
 */
package app.ads

import java.util.concurrent.atomic.AtomicReference

internal object SharedConfigRefFactory : () -> AtomicReference<Any?> {
    override fun invoke(): AtomicReference<Any?> = AtomicReference(null)
}
