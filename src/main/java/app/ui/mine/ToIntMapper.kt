/*
 * Converts any Number with toInt, which truncates fractions, so 3.9 gives 3.
 */
package app.ui.mine

private val toIntMapper: (Number) -> Int = { it.toInt() }
