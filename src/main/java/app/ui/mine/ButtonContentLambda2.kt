/*
 * Composable body that forwards the stored click callback to FadeDurationSetting, and uses the
 * captured flags rather than the flags passed to invoke.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class ButtonContentLambda2(
    private val changedFlags: Int,
    private val onClick: Function0<Unit>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 1 is always forced on before updateChangedFlags, whatever changedFlags held.
        val skip = updateChangedFlags(changedFlags or 1)
        FadeDurationSetting(onClick, composer, skip)
    }
}
