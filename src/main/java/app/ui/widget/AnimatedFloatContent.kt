/*
 * Draws a full-width progress bar, one dp tall, as the content of an animated-visibility block.
 * The bar's fill comes from a shared float state, and its fill and track colours come from the
 * current text style.
 */
package app.ui.widget

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle

class AnimatedFloatContent(private val alphaState: MutableState<Float>) :
    Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override operator fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // The bar's progress follows this state value, and LinearProgressIndicator treats it as a
        // fraction from 0 to 1.
        val alpha = alphaState.value
        val modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)

        LinearProgressIndicator(
            progress = alpha,
            modifier = modifier,
            color = currentTextStyle().primary,
            backgroundColor = currentTextStyle().secondary,
        )
    }
}
