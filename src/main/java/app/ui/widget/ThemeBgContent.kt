/*
 * Draws a centred header: an app icon flanked by two invisible 100 dp tap targets that share one
 * tap counter, above a bold centred title. The column is centred in the parent Box and padded
 * below the status bar.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.noIndicationClickable
import androidx.compose.foundation.layout.statusBarsPadding
import app.compose.throttleClicksIfEnabled
import app.theme.currentTextStyle

/**
 * Must be called inside a Box, because the column's align modifier comes from BoxScope.
 */
@Composable
internal fun BoxScope.ThemeBgContent(tapCount: MutableState<Int>) {
    Column(
        modifier = Modifier.align(Alignment.Center).throttleClicksIfEnabled().statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The two weight spacers split the leftover width equally, so the 100 + 110 + 100 dp
            // group (310 dp) stays centred in the row.
            WeightSpacer()
            // remember keeps one handler across recompositions. Both tap boxes update the same
            // tapCount state but through different handlers.
            Box(Modifier.size(100.dp).noIndicationClickable(onClick = remember { DebugTapHandler(tapCount) }))
            // A null contentDescription marks the icon as decorative for accessibility services.
            Image(
                painter = painterResource(R.drawable.icon_about_music),
                contentDescription = null,
                modifier = Modifier.size(110.dp)
            )
            Box(Modifier.size(100.dp).noIndicationClickable(onClick = remember { CycleCounterAction(tapCount) }))
            WeightSpacer()
        }
        VerticalSpacer(20)
        // Its colour is read from currentTextStyle() on each composition.
        Text(
            text = stringResource(2131952469),
            fontSize = 16.sp,
            color = currentTextStyle().titleColor,
            letterSpacing = 0.sp,
            fontWeight = FontWeight.W800,
            textAlign = TextAlign.Center
        )
    }
}
