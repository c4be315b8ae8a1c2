/*
 * Draws a transient message pill near the bottom of the screen from an AppToastState, made of an
 * optional icon followed by up to three lines of bold text. The whole banner fades in and out as
 * state.show changes. Icon, text, colour and an optional brush are read from the state on each
 * composition.
 */
package app.ui.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.systemBarsPadding

/** 底部居中的轻量通知条，随 state.show 淡入淡出。 */
@Composable
fun StatusBanner(state: AppToastState) {
    AnimatedVisibility(
        visible = state.show,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Filling the screen inside the system bar insets makes BottomCenter mean just above the
        // bottom inset.
        Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
            // Modifier order matters here. The 16 dp side padding and 108 dp bottom padding lie
            // outside the background, while the 10/12 dp padding after it lies inside the rounded
            // pill.
            Row(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 108.dp)
                        .background(Color(0x99000000), CircleShape)
                        .padding(horizontal = 10.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val iconRes = state.iconRes
                // An iconRes of 0 or below skips the image, leaving only the text.
                if (iconRes > 0) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 10.dp).size(28.dp),
                    )
                }
                val shadow = state.brush
                // A null textColor falls back to white.
                Text(
                    text = state.text,
                    modifier = Modifier,
                    color = state.textColor ?: Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = if (shadow != null) {
                        // Only the brush is overridden; every other style field comes from the
                        // current text style.
                        LocalTextStyle.current.copy(brush = shadow)
                    } else {
                        LocalTextStyle.current
                    },
                )
            }
        }
    }
}
