/*
 * Covers the screen with a tap layer and places a dark label with an arrow in the top-end corner
 * below the status bar. The Boolean passed to onClick tells whether the label was tapped (true) or
 * any other spot (false).
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.compose.statusBarPaddingCompat as statusBarPadding

@Composable
fun LtChatToggleItem(onClick: (Boolean) -> Unit) {
    // The label's own clickable sits inside this one and takes its taps first, so tapping the
    // label reports only true.
    Box(modifier = Modifier
        .fillMaxSize()
        .noIndicationClickable { onClick(false) }
    ) {
        Column (
            modifier = Modifier.statusBarPadding().align(Alignment.TopEnd).padding(end = 10.dp),
            horizontalAlignment = Alignment.End) {
            // The drawable is turned 180 degrees, moved 2 pixels down and tinted the label's
            // colour, so it looks joined to the label.
            Image(
                modifier = Modifier
                    .padding(top = 44.dp, end = 10.dp)
                    .graphicsLayer(translationY = 2f, rotationZ = 180f),
                painter = painterResource(id = R.drawable.icon_search_online_guide_arrow),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(0xFF1F1F1F))
            )

            // Clip comes before the click so the ripple stays inside the rounded corners, and
            // padding comes after it so the whole padded pill is tappable.
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF1F1F1F), RoundedCornerShape(8.dp))
                    .rippleClickable { onClick(true) }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                text = stringResource(R.string.lt_chat_text_label), color = Color(0xFFFFFFFF), fontSize = 15.sp
            )
        }
    }
}
