/*
 * Composable content that renders HelpScreen.showFooter. It forwards the captured change flags
 * with bit 0x1 set and ignores the incoming ones.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class ListenRecordPreviewContent(private val finalChanged: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        HelpScreen.showFooter(composer, updateChangedFlags(finalChanged or 0x1))
    }
}
