/*
 * Shows the share-lyrics page for a navigation entry, passing it the audioId and from strings read
 * from that entry and RecommendListState.defaultTarget.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.foundation.layout.BoxScope
import compose.decodeUriOrEmpty
import app.share.ShareLyricsPage

class AudioPageContent(private val navBackStackEntry: NavBackStackEntry) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(
        headerState: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // The mask keeps bits 0x01, 0x10 and 0x40 of changed. For example, changed = 0x10 gives
        // 0x10, so composer.j() decides the branch, while changed = 0x11 gives 0x11 and the page
        // is built.
        if (changed and 0x51 == 0x10 && composer.j()) {
            composer.B()
        } else {
            // An argument that is absent or null becomes an empty string, and a present one goes
            // through decodeUriOrEmpty first.
            ShareLyricsPage(
                null, navBackStackEntry.a()
                    ?.getString("audioId")?.let { decodeUriOrEmpty(it) } ?: "",
                navBackStackEntry.a()
                    ?.getString("from")?.let { decodeUriOrEmpty(it) } ?: "",
                RecordsListState.defaultTarget,
                composer, 3072, 1
            )
        }
    }
}
