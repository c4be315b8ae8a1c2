package app.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import app.compose.LoadingView
import com.google.accompanist.drawablepainter.rememberDrawablePainter

// The pieces of the share sheets (ShareDialogs, the listening records' share row) that they name.

/** One share target: the app's icon in a circle over its name; a tap hands the target to [onClick]. */
@Composable
fun ShareAppItem(info: ShareAppInfo, onClick: (ShareAppInfo) -> Unit) {
    Column(
        Modifier.clickable { onClick(info) }.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.size(56.dp).background(Color(0x1AFFFFFF), CircleShape), contentAlignment = Alignment.Center) {
            if (info.icon != null) {
                Image(rememberDrawablePainter(info.icon), contentDescription = null, modifier = Modifier.size(32.dp))
            }
        }
        Text(
            info.label,
            color = LocalContentColor.current,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/** The spinner that stands centred in the share sheet while the share targets load. */
@Composable
internal fun ShareLoadingSpinner(modifier: Modifier, strokeWidth: Int) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingView(modifier, strokeWidth.dp)
    }
}
