/*
 * Maps the animator's float progress, expected in 0..1, to three bar heights between 6 and 18 dp.
 */
package app.ui.widget

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class WaveAnimationListener(
    private val height1: MutableState<Dp>,
    private val height2: MutableState<Dp>,
    private val height3: MutableState<Dp>
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float

        // 波形1：从底部开始上升
        height1.value = 6.dp + 12.dp * progress

        // 波形2：从中间0.5f开始，先上升到顶部再回落
        val shifted = progress + 0.5f
        // Values above 1 fold back down. Progress 0.7 gives shifted 1.2 and mid 0.8, so bar two
        // peaks at progress 0.5.
        val mid = if (shifted > 1f) 2f - shifted else shifted
        height2.value = 6.dp + 12.dp * mid

        // 波形3：从顶部开始下降
        height3.value = 6.dp + 12.dp * (1f - progress)
    }

}
