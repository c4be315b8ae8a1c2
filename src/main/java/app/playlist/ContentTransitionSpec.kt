/*
 * Supplies an AnimatedContent transform that fades between states one after the other, so the old
 * and new content never overlap.
 */
package app.playlist

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

@OptIn(ExperimentalAnimationApi::class)
object ContentTransitionSpec : Function1<AnimatedContentTransitionScope<*>, ContentTransform> {
    override fun invoke(
        scope: AnimatedContentTransitionScope<*>
    ): ContentTransform {
        // The incoming content fades in over 220 ms after a 220 ms delay, which lets the outgoing
        // 220 ms fade-out finish first.
        return fadeIn(tween(220, 220)) togetherWith fadeOut(tween(220))
    }
}
