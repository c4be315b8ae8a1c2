/*
 * Mapper that returns null for every input, null included.
 */
package app.ui.mine

import kotlin.jvm.functions.Function1

object NullMapper : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
