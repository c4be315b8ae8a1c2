/*
 * Calls FixHintText with the captured view model and modifier and the given composer, passing
 * changedBits with 1 ORed in through updateChangedFlags; the incoming changed value is unused.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class DorreRixContentLambda(
    private val viewModel: DorreRixViewModel,
    private val modifier: Modifier,
    private val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        FixHintText(viewModel, modifier, composer, updateChangedFlags(changedBits or 1))
    }
}
