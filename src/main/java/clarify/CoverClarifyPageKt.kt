/*
 * A BoxScope slot whose body only decides whether to skip: when the masked flags equal 0b10000 and
 * the composer is skipping, it jumps to the group end.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope

// Composable lambda with no content of its own
val coverLambda = androidx.compose.runtime.internal.ComposableLambdaImpl(
    -981024474,
    { _: BoxScope, composer: Composer, flags: Int ->
        val skipReads = ((flags and 0b1010001) == 0b10000)
        if (skipReads && composer.skipping) {
            (composer.skipToGroupEnd() as Unit)
        }
    },
    false,
)
