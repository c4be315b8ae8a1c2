/*
 * Composable body for a block-event destination that reads the "id" and "from" navigation
 * arguments, cleans each with cleanString and shows NewsDetailPage with them, passing
 * NewsDetailCloseAction as its close handler.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.cleanString
import blockevent.BlockEventScope
import newsdetail.NewsDetailPage

internal class BlockEventContent(private val navArgs: NavBackStackEntry) : (BlockEventScope, Composer, Int) -> Unit {
    override fun invoke(scope: BlockEventScope, content: Composer, flags: Int) {
        val f = flags
        val hasDirty = (f and 81) == 16
        var composer = content
        // When the flag test matches and the composer allows skipping, the group is skipped and
        // none of the argument reading below runs.
        if (hasDirty && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val args = navArgs.arguments
            // A missing arguments bundle or key leaves the value as an empty string, so
            // NewsDetailPage never receives null here.
            var resolvedId = ""
            args?.getString("id")?.let { raw ->
                resolvedId = cleanString(raw)
            }
            var resolvedFrom = ""
            navArgs.arguments?.getString("from")?.let { raw ->
                resolvedFrom = cleanString(raw)
            }
            NewsDetailPage(
                null,
                resolvedId,
                resolvedFrom,
                NewsDetailCloseAction,
                composer,
                3072,
                1
            )
        }
    }
}
