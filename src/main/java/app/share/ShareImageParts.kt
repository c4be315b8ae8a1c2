package app.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter

// The names the share-image sheet (ShareImageDialog, its grid cells) uses for what the share view model holds.

/** The share view model under the name the share sheets use for its companion (share targets, package order). */
typealias ShareMusicViewModel = ShareViewModel

/** The text of a string resource in the app's language. */
internal fun Int.getLocalizedString(): String = app.compose.getLocalizedString(this)

/** One cell of the share grids: the target's icon over its name in [textColor]; a tap hands the target to [onClick]. */
@Composable
fun ShareMusicItem(
    modifier: Modifier,
    shareApp: ShareAppInfo,
    textColor: Color = LocalContentColor.current,
    onClick: (ShareAppInfo) -> Unit
) {
    Column(
        modifier.clickable { onClick(shareApp) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (shareApp.icon != null) {
            Image(rememberDrawablePainter(shareApp.icon), contentDescription = null, modifier = Modifier.size(48.dp))
        }
        Text(
            shareApp.label,
            color = textColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
