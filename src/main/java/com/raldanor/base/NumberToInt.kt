/*
 * Converts a Number to Int by truncation; -1.8 gives -1.
 */
package com.raldanor.base

object NumberToInt : (Number) -> Int {
    override fun invoke(number: Number) = number.toInt()
}
