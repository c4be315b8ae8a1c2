/*
 * Compose content for a navigation destination. It reads the hideMediaType argument, URI-decoded,
 * and shows hideMediaTypeScreen for it, but skips when the flags masked with 81 equal 16 and the
 * composer allows skipping.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.hide.hideMediaTypeScreen
import androidx.compose.foundation.layout.BoxScope as HeaderState

internal class MediaTypeBlockContent(
    private val entry: NavBackStackEntry,
) : Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(
        bs: HeaderState,
        composer: Composer,
        changed: Int,
    ) {
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Falls back to audio when the argument is missing or the chain yields null.
            val hideType =
                entry.arguments?.getString("hideMediaType")?.decodeUriOrEmpty() ?: "audio"
            hideMediaTypeScreen(
                0,
                composer,
                hideType
            )
        }
    }
}
