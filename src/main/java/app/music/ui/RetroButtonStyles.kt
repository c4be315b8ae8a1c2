/*
 * Holds one composable lambda for use inside a Box. The lambda draws the close drawable with a
 * modifier built from 14.dp and an alignment within the box.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.l
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

object RetroButtonStyles {

    /**
     * Built once when the object initialises under a fixed key, and then shared by every caller.
     */
    val retroButtonStyle = composableLambdaInstance(-1744506978, false, RetroCloseIconContent)

    object RetroCloseIconContent : Function3<BoxScope, Composer, Int, Unit> {

        override fun invoke(width: BoxScope, composer: Composer, index: Int) {
        var index = index
        // Mark the receiver as changed or unchanged when the caller left it undecided
        if ((index and 14) == 0) {
            index = index or if (composer.changed(width)) 4 else 2
        }
        // Bits under mask 14 hold the receiver's change state. A value of 18 under mask 91 means
        // nothing changed, so a skipping composer jumps to the group end instead of drawing again.
        if ((index and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            val next = with(width) { Modifier.l(14.dp).align(Alignment.d) }
            // The content description is null, so the icon has no accessibility text.
            Image(painterResource(R.drawable.icon_mirivo_close, composer, 6), null, next, null, ContentScale.b, 0.0f, null, composer, 24632, 104)
        }
    }
    }
}
