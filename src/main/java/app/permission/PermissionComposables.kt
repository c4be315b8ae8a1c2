package app.permission

import androidx.compose.runtime.Composer
import c0.h_2
import y0.b_2

// Empty composable contents that only skip when their inputs are unchanged.
internal object PermissionComposables {
    /**
     * Both bodies emit nothing; when the masked change flags equal 16 and the composer is
     * skipping, the group is skipped instead of run.
     */
    @JvmField
    val lambda1 =
        b_2(
            1908577892,
            { _: h_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda2 =
        b_2(
            74397637,
            { _: h_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

}
