/*
 * Draws EmptyState as box-scoped content; BillingDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import sections.EmptyState

object AlertsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        EmptyState()
    }
}
