/*
 * Shows a centered new-version dialog: a banner image that overlaps a rounded panel, a bold title,
 * one bulleted row per entry of versionItems, and a button that calls onDismiss. An analytics
 * event is logged when the dialog enters composition. VersionItemRow draws each entry as a dot, a
 * title and, only when the description id is positive, a smaller secondary line.
 */
package app.ui.widget

import app.util.AnalyticsEvents
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.CenterDialog
import app.compose.Space
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.theme.currentTextStyle

/**
 * Rows are shown in list order. The single entry is built with FeatureItem's no-argument
 * constructor.
 */
val versionItems = listOf(
    FeatureItem()
)

@Composable
fun NewVersionDialog(onDismiss: () -> Unit) {
    // Because the key is Unit, the event is logged once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent2("update_window", Pair("act", "download_fix"))
    }

    // With a transparent dialog background, the rounded panel below is the only visible card
    // surface.
    CenterDialog(onDismiss = onDismiss, backgroundColor = Color.Transparent) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // matchParentSize makes this panel follow the Column's size without affecting the
            // outer Box. The 64dp top padding leaves the top of the banner over the transparent
            // area.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(top = 64.dp)
                    .background(currentTextStyle().dialogBackground, RoundedCornerShape(12.dp))
            )
            Column {
                Image(
                    painter = painterResource(R.drawable.pic_faq_banner),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .fillMaxWidth()
                )
                Space(size = 10f)

                Text(
                    text = stringResource(2131952447),
                    modifier = Modifier
                        .padding(horizontal = 25.dp)
                        .fillMaxWidth(),
                    color = currentTextStyle().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Space(size = 18f)

                versionItems.forEach { item ->
                    VersionItemRow(item)
                }

                Space(size = 12f)

                // The click does nothing except forward to onDismiss.
                showTextDialog(
                    stringResource(2131952071),
                    14.sp,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    onClick = { onDismiss() }
                )


                Space(size = 20f)
            }
        }
    }
}

@Composable
fun VersionItemRow(item: FeatureItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp)
    ) {
        Space(size = 18f)

        // A 4dp round dot sits 8dp below the row's top, beside the title.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(4.dp)
                .background(currentTextStyle().textPrimary, CircleShape)
        )

        Space(size = 8f)

        // weight(1f) gives the text all the width left between the fixed spacers and the dot, so
        // long titles wrap instead of pushing out the trailing spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(item.title),
                modifier = Modifier.fillMaxWidth(),
                color = currentTextStyle().textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )

            // A zero or negative desc means there is no description, so the spacer and the second
            // Text are skipped together.
            if (item.desc > 0) {
                Space(size = 4f)
                Text(
                    text = stringResource(item.desc),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentTextStyle().textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        Space(size = 18f)
    }
}
