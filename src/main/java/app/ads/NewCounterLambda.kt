/*
 * Creates a new AtomicInteger that starts at zero on each call.
 */
package app.ads

import java.util.concurrent.atomic.AtomicInteger

internal object NewCounterLambda : Function0<AtomicInteger> {
    override fun invoke() = AtomicInteger()
}
