/*
 * Composable adapter that casts its first argument to the Composer and draws ResetButton with the
 * stored modifier, the enabled flag and a value derived from flags with its lowest bit set.
 */
package app.equalizer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier

class ItemContentWrapper(
    private val flags: Int,
    private val modifier: Modifier,
    private val enabled: Boolean
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val static = RecomposeScopeImplKt.e(flags or 1)
        (p2 as Number).toInt()
        ResetButton(static, composer, modifier, enabled)
        return Unit
    }
}
