package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ThemeComposables {

    // Empty composable content; it only skips when the inputs did not change
    val composableLambda = composableLambdaInstance(
        140205546,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b0010 && composer.skipping) {
                // Skips only when the changed flags report unchanged inputs and the composer
                // permits skipping.
                composer.skipToGroupEnd()
            }
        }
    )
}
