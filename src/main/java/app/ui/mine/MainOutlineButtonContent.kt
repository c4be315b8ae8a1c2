/*
 * Compose body for an outlined button's row. It shows the share-button string centered vertically,
 * in the current text color, with a packInt(14) font size and zero letter spacing.
 */
package app.ui.mine

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import app.ads.packInt
import app.ads.stringResource
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

internal object MainOutlineButtonContent : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // If the caller left the row-scope bits (0xE) unset, they become 4 when the composer
        // reports the rowScope changed and 2 otherwise.
        val finalChanged =
            if ((changed and 0xE) == 0) changed or (if (composer.changed(rowScope)) 0x4 else 0x2) else changed
        // Drawing is skipped only when the masked flags equal 0x12 and the composer is skipping.
        // For example, 0x12 while skipping reaches skipToGroupEnd, while 0x14 always redraws.
        if ((finalChanged and 0x5B) != 0x12 || !composer.skipping) {
            Text(
                text = stringResource(R.string.whatsapp_share_btn, composer),
                modifier = with(rowScope) {
                    Modifier.align(Alignment.CenterVertically)
                },
                color = currentTextStyle(
                    composer
                ).color,
                fontSize = packInt(14),
                letterSpacing = packInt(0),
                textAlign = TextAlign.Center
            )
        } else {
            // Skipping keeps the previously composed Text as it was.
            composer.skipToGroupEnd()
        }
    }
}
