/*
 * Opens ShareMusicPage for a navigation destination with the URI-decoded audioId argument, empty
 * if missing, along with the shareType int argument and ShareCallback.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.share.ShareMusicPage
import androidx.compose.foundation.layout.BoxScope

class ShareAudioContent(private val navBackStackEntry: NavBackStackEntry) :
    Function3<BoxScope, Composer, Int, Unit> {

    override fun invoke(state: BoxScope, composer: Composer, changed: Int) {
        if ((changed and 81) == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            val audioId =
                (navBackStackEntry.arguments?.getString("audioId")?.decodeUriOrEmpty()
                    ?: "")
            // Without an arguments bundle, shareType falls back to 0, which is also what
            // Bundle.getInt returns for a missing key.
            val shareType =
                navBackStackEntry.arguments?.getInt("shareType") ?: 0
            ShareMusicPage(audioId, shareType, callback = ShareCallback, composer = composer)
        }
    }
}
