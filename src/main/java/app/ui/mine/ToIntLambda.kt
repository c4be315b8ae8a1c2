/*
 * Converts a boxed Number to Int, so 3.9 becomes 3, and null or a non-number throws.
 */
package app.ui.mine

import kotlin.jvm.functions.Function1

object ToIntLambda : Function1<Any?, Int> {
    override fun invoke(raw: Any?): Int = (raw as Number).toInt()
}
