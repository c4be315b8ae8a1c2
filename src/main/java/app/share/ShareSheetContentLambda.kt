/*
 * A composable lambda that calls ShareAudioCard with its captured title, items and onShare. It
 * ignores the changed value it receives and passes flags, with bit 1 set, through
 * updateChangedFlags.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareSheetContentLambda(
    val title: String,
    val items: List<ShareAppInfo>,
    val onShare: (ShareAppInfo) -> Unit,
    val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        ShareAudioCard(title, items, onShare, composer, updateChangedFlags(flags or 1))
    }
}
