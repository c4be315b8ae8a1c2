/*
 * Copies each frame's animated float into the owning pulse layer's alpha, which that layer reads
 * when drawing its dots.
 */
package app.albeza

import android.animation.ValueAnimator

/**
 * AlphaUpdateListener updates PulseLayer alpha during animation.
 */
class AlphaUpdateListener(
    private val owner: LineBubbleView.PulseLayer
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.alpha = animation.animatedValue as Float
    }
}
