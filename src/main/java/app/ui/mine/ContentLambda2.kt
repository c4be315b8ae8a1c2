/*
 * A composable function object that forwards to ReasonRow with fixed arguments.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags

class ContentLambda2(
    private val selectedIdx: Int,
    private val options: Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * Ignores the incoming flags. It ORs 1 into the stored changed value and passes the result
     * through updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) = ReasonRow(
        selectedIdx, options, composer, updateChangedFlags(changed or 1)
    )
}
