/*
 * Wraps a LazyListState as a no-argument function returning whatever its j() returns.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListState

/** 无参回调，返回所持对象 j() 的结果。 */
class DerivedValueLambda(
    private val derived: LazyListState,
) : () -> Any? {
    override fun invoke(): Any? {
        return derived.j()
    }
}
