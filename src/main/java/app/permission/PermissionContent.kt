/*
 * Holds five shared composable lambdas that draw nothing: three over a RowScope, one over a
 * ColumnScope and one over a BoxScope with a Dp. Each one tests its change flags and, when they
 * match and the composer is skipping, jumps to the end of its group, so recomposition can pass
 * over it.
 */
package app.permission

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.Dp

// Empty composable contents that only skip when their inputs are unchanged.
internal object PermissionContent {
    @JvmField
    val lambda1 =
        ComposableLambdaImpl(
            -1327820135,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda2 =
        ComposableLambdaImpl(
            -279078893,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    /**
     * Takes a ColumnScope rather than an RowScope; otherwise matches the others.
     */
    @JvmField
    val lambda3 =
        ComposableLambdaImpl(
            713229324,
            { _: ColumnScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda4 =
        ComposableLambdaImpl(
            -1410951656,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda5 =
        ComposableLambdaImpl(
            643540058,
            { _: BoxScope, _: Dp, composer: Composer, changed: Int ->
                if ((changed and 0x281) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

}
