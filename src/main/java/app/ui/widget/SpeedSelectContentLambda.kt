/*
 * Wraps a MusicSliderDefaults.Content call with captured arguments as a function of a composer and
 * an int, so it can be run as composable content.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags

internal class SpeedSelectContentLambda(
    private val onValueChange: (Float) -> Float,
    private val barBgColor: ClosedFloatingPointRange<Float>,
    private val barColor: ClosedFloatingPointRange<Float>,
    private val barWidth: MutableState<Float>,
    private val thumbDp: Float,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The extra int is ignored. The captured changed flags are passed on with bit 1 set, through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer?, extra: Int) {
        MusicSliderDefaults.Content(
            onValueChange,
            barBgColor,
            barColor,
            barWidth,
            thumbDp,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
