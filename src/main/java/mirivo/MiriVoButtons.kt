package mirivo

import com.raldanor.musicplayer.R

object MiriVoButtons {
    init {
        // Touches y0.c_2 before the lambda instance is built.
        y0.c_2.a
    }

    /**
     * The fixed key identifies this composable lambda across recompositions.
     */
    val miriVoBtnPressAnim = y0.b_2(
        -1998218091,
        { _: c0.h_2, composer: androidx.compose.runtime.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.B()
            } else {
                x.t0_2.a(
                    h2.c_2.a(R.drawable.icon_mirivo_close, composer, 6),
                    null,
                    androidx.compose.foundation.layout.e_2.j(
                        androidx.compose.foundation.layout.e_2.f(
                            androidx.compose.ui.e_2.a_2.b,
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
