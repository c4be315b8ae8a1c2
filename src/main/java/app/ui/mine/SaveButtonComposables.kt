/*
 * Supplies a text button's row content as one stored composable lambda that passes the label
 * "Save" to TextKt.b.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object SaveButtonComposables {
    /**
     * Built once with the object, so every composition reuses this one ComposableLambdaImpl wrapping
     * SaveButtonLambda.
     */
    val saveButtonLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        427066359,
        SaveButtonLambda,
        false,
    )

    /**
     * A stateless singleton, so the stored wrapper can keep it for the object's whole lifetime.
     */
    internal object SaveButtonLambda : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            TextButton: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            // When the masked changed bits equal 16 and composer.j() returns true, composer.B() is
            // called and the text call is skipped for this pass.
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.B()
                return
            }

            // All arguments are fixed, so this call never varies from one composition to the next.
            TextKt.b(
                "Save",
                null,
                androidx.compose.ui.graphics.Color.c,
                TextUnitKt.o(18),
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
