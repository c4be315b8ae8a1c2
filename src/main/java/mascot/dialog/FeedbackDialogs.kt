package mascot.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.dallezo.AppPrefs
import app.intent2.HomePagerRouter
import app.ui.widget.ShowFeedbackDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.NavigationHelper
import app.intent2.MascotUsedFeedbackPage
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

// The root page's two feedback dialogs (RootPageStateKt calls both with no arguments).

/** Set to show the plain feedback dialog; nothing in the project sets it yet. */
internal val feedbackDialogShown = mutableStateOf(false)

/** The feedback dialog (ShowFeedbackDialog's card), while [feedbackDialogShown] is set. */
@Composable
internal fun FeedbackDialog() {
    if (feedbackDialogShown.value) {
        ShowFeedbackDialog(onDismiss = { feedbackDialogShown.value = false })
    }
}

/**
 * Asks for feedback on the music pet once: AppStartupTask sets AppPrefs.showMascotUseFeedbackState to
 * 2 on the first start after an upgrade with the pet in use (1 otherwise). Shown when no ad or room
 * player is up; either answer stores 3, so it is not shown again. "Feedback" opens the pet's feedback
 * page (route mascot_used_feed_back_page, mascot/MascotUsedFeedBackPage).
 */
@Composable
internal fun MascotUseFeedBackDialog() {
    var shown by remember { mutableStateOf(AppPrefs.showMascotUseFeedbackState == 2) }
    if (!shown || HomePagerRouter.isAdOrRoomPlaying()) return
    val close = { open: Boolean ->
        shown = false
        AppPrefs.showMascotUseFeedbackState = 3
        if (open) NavigationHelper.navigate(MascotUsedFeedbackPage.route)
    }
    CenterDialog(onDismiss = { close(false) }) {
        Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.icon_music_feedback), contentDescription = null)
            Text(
                text = stringResource(R.string.feedback_title1),
                modifier = Modifier.padding(vertical = 16.dp),
                color = currentTextStyle().primaryText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            CommonButton(
                text = stringResource(R.string.help_feedback),
                modifier = Modifier.width(200.dp).height(40.dp),
                onClick = { close(true) },
            )
            Text(
                text = stringResource(R.string.feedback_dismiss_btn2),
                modifier = Modifier.padding(top = 6.dp).clickable { close(false) }.padding(5.dp),
                color = currentTextStyle().highlightText,
                fontSize = 14.sp,
            )
        }
    }
}
