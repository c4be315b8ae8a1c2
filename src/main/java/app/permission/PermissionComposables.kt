/*
 * Holds two shared composable lambdas over a BoxScope that draw nothing. Each one only checks its
 * change flags and, when those allow it and the composer is skipping, jumps to the end of its
 * group.
 */
package app.permission

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Empty composable contents that only skip when their inputs are unchanged.
internal object PermissionComposables {
    @JvmField
    val lambda1 =
        ComposableLambdaImpl(
            1908577892,
            { _: BoxScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda2 =
        ComposableLambdaImpl(
            74397637,
            { _: BoxScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

}
