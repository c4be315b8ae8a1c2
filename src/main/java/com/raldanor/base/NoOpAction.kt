/*
 * Singleton no-op action; calling it has no effect beyond returning Unit.
 */
package com.raldanor.base

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
