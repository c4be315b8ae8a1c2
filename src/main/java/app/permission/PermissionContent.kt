package app.permission

import androidx.compose.runtime.Composer
import c0.h_2
import c0.o0_2
import c0.p_2
import y0.b_2
import y2.f_2

// Empty composable contents that only skip when their inputs are unchanged.
internal object PermissionContent {
    /**
     * Same skip rule as PermissionComposables: flags masked with 0x51 must equal 16 and the
     * composer must be skipping.
     */
    @JvmField
    val lambda1 =
        b_2(
            -1327820135,
            { _: o0_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda2 =
        b_2(
            -279078893,
            { _: o0_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    /**
     * Takes a p_2 rather than an o0_2; otherwise matches the others.
     */
    @JvmField
    val lambda3 =
        b_2(
            713229324,
            { _: p_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    @JvmField
    val lambda4 =
        b_2(
            -1410951656,
            { _: o0_2, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

    /**
     * Takes two inputs, so its flags are masked with 0x281 and must equal 128 before the group is
     * skipped.
     */
    @JvmField
    val lambda5 =
        b_2(
            643540058,
            { _: h_2, _: f_2, composer: Composer, changed: Int ->
                if ((changed and 0x281) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            },
            false
        )

}
