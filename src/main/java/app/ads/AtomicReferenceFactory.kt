/*
 * Creates a new AtomicReference holding null on each call and never reuses one.
 */
package app.ads

import java.util.concurrent.atomic.AtomicReference

internal object AtomicReferenceFactory : Function0<AtomicReference<Any?>> {
    override fun invoke() = AtomicReference<Any?>(null)
}
