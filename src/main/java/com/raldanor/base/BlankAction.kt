/*
 * Shared singleton no-argument function that does nothing and returns Unit.
 */
package com.raldanor.base

object BlankAction : () -> Unit {
    override fun invoke() = Unit
}
