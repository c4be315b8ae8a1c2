/*
 * Draws MyListeningRoom as box-scoped content; WalletDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object StatsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        MyListeningRoom()
    }
}
