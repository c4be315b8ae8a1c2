/*
 * Wraps four state suppliers and stored change flags as a Compose content function that draws
 * PlayStyleNineContent when invoked.
 */
package playstyle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CoverContentLambda(
    val titleState: () -> String,
    val widthState: () -> Float,
    val heightState: () -> Float,
    val alphaState: () -> Float,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is set on the stored flags, and they pass through updateChangedFlags before the
        // call.
        PlayStyleNineContent(
            titleState,
            widthState,
            heightState,
            alphaState,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
