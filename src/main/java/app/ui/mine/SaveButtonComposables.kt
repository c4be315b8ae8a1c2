package app.ui.mine

import androidx.compose.runtime.i_2
import app.ads.wd_2
import c0.o0_2
import o0.l4_2
import y0.b_2

internal object SaveButtonComposables {
    /**
     * Built once with the object, so every composition reuses this one b_2 wrapping
     * SaveButtonLambda.
     */
    val saveButtonLambda: b_2 = b_2(
        427066359,
        SaveButtonLambda,
        false,
    )

    internal object SaveButtonLambda : (o0_2, i_2, Int) -> Unit {
        override fun invoke(
            TextButton: o0_2,
            composer: i_2,
            changed: Int,
        ) {
            // Masked changed bits equal to 16 together with composer.j() call composer.B() and
            // return without emitting the text again.
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.B()
                return
            }

            // The label is fixed text; the trailing integers are passed through unchanged.
            l4_2.b(
                "Save",
                null,
                j1.p0_2.c,
                wd_2.o(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3462,
                0,
                131058,
            )
        }
    }
}
