/*
 * Holds a shared composable box lambda that draws nothing, for reuse.
 */
package dallezo

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    // Content that draws nothing.
    val emptyContent: @Composable BoxScope.() -> Unit = {}
}
