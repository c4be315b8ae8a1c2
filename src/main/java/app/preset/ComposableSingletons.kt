package app.preset

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one shared lambda instance, so every use of it passes the same object.
 */
object AppAudioPresetDialogSingletons {

    // Draws nothing; only skips its group when the composer allows it.
    val emptyContent: ComposableLambda =
        composableLambdaInstance(-1301045316, false) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
}
