/*
 * Holds every argument of one GridSingleChoiceItem call. When invoked with a composer, it repeats
 * that call with those same arguments.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class SliderContent2(
    @JvmField val `$composeNav`: Modifier,
    @JvmField val `$left`: Float,
    @JvmField val `$item`: SingleChoiceItem,
    @JvmField val `$selected`: Boolean,
    @JvmField val `$visibility`: Boolean,
    @JvmField val `$enabled`: Boolean,
    @JvmField val `$maxHeight`: Float,
    @JvmField val `$invalidate`: Boolean,
    @JvmField val `$invalidator`: Function1<SingleChoiceItem, Unit>,
    @JvmField val `$pool`: Function1<SingleChoiceItem, Boolean>,
    @JvmField val `$content`: (SingleChoiceItem, Boolean, Composer, Int) -> Unit,
    @JvmField val `$gravity`: Int,
    @JvmField val `$measureWithChildren`: Int,
    @JvmField val `$animationDuration`: Int,
) : (Composer, Int) -> Unit {
    /**
     * The two integer flag words are passed through updateChangedFlags. The first has its lowest
     * bit set with `or 1`; the second is passed as stored. `$animationDuration` is passed last,
     * unchanged.
     */
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        GridSingleChoiceItem(
            this.`$composeNav`,
            this.`$left`,
            this.`$item`,
            this.`$selected`,
            this.`$visibility`,
            this.`$enabled`,
            this.`$maxHeight`,
            this.`$invalidate`,
            this.`$invalidator`,
            this.`$pool`,
            this.`$content`,
            `$composer`,
            updateChangedFlags(this.`$gravity` or 1),
            updateChangedFlags(this.`$measureWithChildren`),
            this.`$animationDuration`,
        )
    }
}
