package app.playlist

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
object ContentTransitionSpec : Function1<AnimatedContentScope<*>, ContentTransform> {
    override fun invoke(
        scope: AnimatedContentScope<*>
    ): ContentTransform {
        // tween(220, 220) delays the fade-in by 220 ms, so new content appears only after the old
        // has finished fading out.
        return fadeIn(tween(220, 220)) with fadeOut(tween(220))
    }
}
