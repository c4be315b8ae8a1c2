/*
 * Draws a dialog's close icon as a tappable image.
 */
package widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

/** A dialog's close (×) button. */
@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // clickable comes before padding, so the 8 dp padding is part of the tap area and the 24 dp
    // icon takes a 40 dp square.
    Image(
        painter = painterResource(R.drawable.icon_dialog_close),
        contentDescription = null,
        modifier = modifier.clickable(onClick = onClick).padding(8.dp).size(24.dp),
    )
}
