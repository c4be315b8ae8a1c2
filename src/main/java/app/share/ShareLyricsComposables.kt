/*
 * Holds a composable lambda that draws nothing and only skips its group when Compose reports
 * unchanged input.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ShareLyricsComposables {
    val contentLambda = composableLambdaInstance(983632162, false) { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

}
