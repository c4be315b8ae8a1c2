/*
 * Holds a prebuilt composable lambda with a fixed key that callers pass where a BoxScope content
 * slot is expected. Each invocation either calls composer.B() or draws the close icon with fixed
 * dp padding.
 */
package mirivo

import com.raldanor.musicplayer.R

object MiriVoButtons {
    init {
        // Touches androidx.compose.runtime.internal.ComposableLambdaKt before the lambda instance is built.
        androidx.compose.runtime.internal.ComposableLambdaKt.a
    }

    val miriVoBtnPressAnim = androidx.compose.runtime.internal.ComposableLambdaImpl(
        -1998218091,
        { _: androidx.compose.foundation.layout.BoxScope, composer: androidx.compose.runtime.Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.B()
            } else {
                androidx.compose.foundation.ImageKt.a(
                    androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_mirivo_close, composer, 6),
                    null,
                    androidx.compose.foundation.layout.PaddingKt.j(
                        androidx.compose.foundation.layout.PaddingKt.f(
                            androidx.compose.ui.Modifier.Companion.b,
                            DpUnits.dp(2)
                        ), DpUnits.dp(6), 0.0f, 0.0f, DpUnits.dp(6), 6
                    ), null, null, 0.0f, null, composer,
                    56, 120
                )
            }
        },
        false
    )
}
