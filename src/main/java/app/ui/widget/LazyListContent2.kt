/*
 * Adapts a LazyListScope receiver lambda into a plain one-argument function object.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListScope

class LazyListContent2(
    val content: LazyListScope.() -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.content()
    }
}
