package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object HomeComposables2 {
    // Empty content: only skips when the composer allows it.
    val contentLambda = ComposableLambdaImpl(1912061906, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Reached only when the masked change bits equal 2 and skipping is allowed; otherwise
            // nothing is emitted.
            composer.skipToGroupEnd()
        }
    }, false)
}
