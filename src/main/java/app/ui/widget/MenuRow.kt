/*
 * Draws a menu row with a string-resource label, an optional trailing slot and a theme-tinted
 * chevron. The whole row is one ripple tap target.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.autoMirror
import app.compose.rippleClickable
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

/** A menu row: the text [textId], then [icon] (e.g. a value) if given, and a chevron; tapping it calls [onClick]. */
@Composable
fun drawTabItem(textId: Int, icon: (@Composable () -> Unit)? = null, onClick: () -> Unit) {
    // The ripple click comes before the padding, so the tap area covers the full 56dp row edge to
    // edge and not just the padded content.
    Row(
        Modifier.fillMaxWidth().height(56.dp).rippleClickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label all the leftover width, which pushes the slot and the chevron
        // to the end of the row.
        Text(stringResource(textId), Modifier.weight(1f), color = currentTextStyle().textPrimary, fontSize = 16.sp)
        // A null slot draws nothing, leaving only the label and the chevron.
        icon?.invoke()
        Image(
            painterResource(R.drawable.icon_right_fill_arrow),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp).autoMirror(),
            colorFilter = ColorFilter.tint(currentTextStyle().textSecondary)
        )
    }
}
