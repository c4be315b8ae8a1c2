package clarify

import androidx.compose.runtime.Composer
import c0.h_2

// Composable lambda with no content of its own
val coverLambda = y0.b_2(
    -981024474,
    { _: h_2, composer: Composer, flags: Int ->
        val skipReads = ((flags and 0b1010001) == 0b10000)
        // The group is skipped only when the flags show no change and the composer allows
        // skipping.
        if (skipReads && composer.skipping) {
            (composer.skipToGroupEnd() as Unit)
        }
    },
    false,
)
