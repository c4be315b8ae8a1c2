/*
 * Truncates a Number to Int and negates it; 2.7 gives -2.
 */
package com.raldanor.base

object NegateInt : (Number) -> Int {
    override fun invoke(number: Number) = -number.toInt()
}
