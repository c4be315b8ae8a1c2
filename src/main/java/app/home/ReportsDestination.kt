/*
 * Draws CreateTransferPage as box-scoped content; FiltersDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.playlist.transfer.CreateTransferPage

object ReportsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        CreateTransferPage()
    }
}
