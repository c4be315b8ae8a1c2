/*
 * Draws PlaylistTransferContent as box-scoped content; exposed as NavDestinations.aboutDestination
 * and forwarded to BlockEvent by ContactsDestination.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import library.PlaylistTransferContent

object AboutDestination {
    val content: @Composable BoxScope.() -> Unit = {
        PlaylistTransferContent()
    }
}
