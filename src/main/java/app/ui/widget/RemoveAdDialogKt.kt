/*
 * Shows a centered dialog that invites the user to remove ads. It logs a show event on entry and
 * reads the subscription status once. That status picks the body text and the button label. A
 * transparent dialog holds a rounded card that starts 64dp down, so the header image overlaps the
 * card's top edge. Below the image come a title, the body, and a button that opens the
 * subscription flow and then dismisses the dialog.
 */
@file:JvmName("RemoveAdDialogKt")

package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.theme.currentTextStyle as themeColors
import app.util.AnalyticsEvents
import billing.BillingManager
import com.raldanor.musicplayer.R

@Composable
fun RemoveAdDialog(onDismiss: () -> Unit) {
    // Keyed on Unit, so the event fires once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("remove_ads_win_show")
    }
    // Read once per showing, so a status change while the dialog is open leaves both the body text
    // and the button label as they were.
    val isSubscribed = remember { BillingManager.isSubscribed() }
    CenterDialog(
        onDismiss = { onDismiss() },
        backgroundColor = Color.Transparent,
    ) {
        // The inner background box uses matchParentSize, so it takes the Column's size without
        // changing how the Column is measured.
        Box(Modifier.fillMaxWidth()) {
            // Card background starts below the top of the image
            Box(
                Modifier
                    .matchParentSize()
                    .padding(top = 64.dp)
                    .background(themeColors().dialogBackground, RoundedCornerShape(12.dp)),
            )
            Column {
                Image(
                    painter = painterResource(R.drawable.pic_vip_dialog_remove_ad),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    text = stringResource(2131952731),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    color = themeColors().textPrimary,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
                VerticalSpacer(8.dp)
                // The body string depends on the subscription status read above.
                Text(
                    text = stringResource(if (isSubscribed) 2131952729 else 2131952730),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    color = themeColors().textSecondary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                VerticalSpacer(16.dp)
                // The button's height is clamped between 40dp and 60dp. Its click object is
                // remembered per onDismiss, so it is rebuilt only when onDismiss changes.
                CommonButton(
                    text = stringResource(if (isSubscribed) 2131952881 else 2131953114),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 40.dp)
                        .heightIn(min = 40.dp, max = 60.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    contentPadding = PaddingValues(horizontal = 6.dp),
                    onClick = remember(onDismiss) { _DismissAction(onDismiss) },
                )
                VerticalSpacer(20.dp)
            }
        }
    }
}

/** The button's click: the upsell (the subscription page, as RewardAdDialog's same button), then the dialog closes. */
private class _DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    /**
     * The subscribe launch comes before onDismiss, so the launch starts even though the dialog
     * then closes.
     */
    override fun invoke() {
        billing.SubscribeLauncher.launchSubscribe("remove_ads_win")
        onDismiss()
    }
}
