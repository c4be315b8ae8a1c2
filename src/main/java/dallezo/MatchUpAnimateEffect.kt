/*
 * Suspends while fading an alpha value from 0 to 1, writing each animation frame into shared
 * Compose state so readers recompose.
 */
package dallezo

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.compose.logInfoIfEnabled

/**
 * Animates [alphaState] from 0 to 1 over 800 ms and logs every frame.
 */
suspend fun MatchUpAnimateEffect(
    alphaState: MutableState<Float>,
    offsetState: MutableState<Int>
) {
    // Returns once the tween ends or the calling coroutine is cancelled.
    animate(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = tween(800)
    ) { value, _ ->
        alphaState.value = value
        // offsetState is only read for this log line.
        logInfoIfEnabled("${alphaState.value} ${offsetState.value}", "LaunchedEffect")
    }
}
