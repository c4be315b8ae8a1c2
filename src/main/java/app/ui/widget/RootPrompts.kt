package app.ui.widget

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.RemoteImage
import app.compose.getLocalizedString
import app.config.PlayStyleDeeplinkConfig
import app.dallezo.AppPrefs
import app.intent2.HomePagerRouter
import app.intent2.PersonalisePage
import app.intent2.PlayerUiState
import app.compose.encodeUriOrNone
import personalise.PersonaliseTab
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A personalise tab's id, as the deep link's action hands it to the router. */
val PersonaliseTab.value: Int get() = resId

/** Opens the personalise hub on [tab] (a [PersonaliseTab] id), from [from], previewing [previewKey] if any. */
fun HomePagerRouter.navigateToPlayStyle(tab: Int, from: String, previewKey: String?) =
    navigate("${PersonalisePage.route}/$tab/${from.encodeUriOrNone()}/${previewKey.orEmpty().encodeUriOrNone()}")

/** The store opening that the rating prompt's "rate" button ([LaunchStartupJob]) runs. */
internal suspend fun OpenStoreCoroutine(resultHolder: Ref.ObjectRef<*>, context: Context) =
    withContext(Dispatchers.Main) { openStoreListing() }

/**
 * The root page's rating prompt, shown while [PlayerUiState.adShowing] is true (dorrerix's
 * UserRatingScoreLogic sets it). "Rate" stores step 3 and opens the store ([LaunchStartupJob]);
 * closing it moves a step below 3 on (0 → 1 → 2) and stores when it was shown.
 */
@Composable
fun showRatingPrompt() {
    if (!PlayerUiState.adShowing.value) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val rate = remember { LaunchStartupJob(context, Ref.ObjectRef<Any>(), scope) }
    showTextDialog(
        title = getLocalizedString(R.string.rating),
        message = getLocalizedString(R.string.rating_title),
        confirmText = getLocalizedString(R.string.confirm),
        dismissText = getLocalizedString(R.string.rating_exit),
        onToastShown = {
            PlayerUiState.adShowing.value = false
            if (AppPrefs.ratingScoreStep < 3) {
                AppPrefs.ratingScoreStep = minOf(AppPrefs.ratingScoreStep + 1, 2)
                AppPrefs.ratingScoreDialogShowTime = System.currentTimeMillis()
            }
        },
        onConfirm = { if (it) rate() },
    )
}

/**
 * The play-style deep link's dialog, shown while [PlayerUiState.isDownloadDone] is true
 * (deeplink/PlayStyleDeeplink sets it when the config has a picture): the config's title, picture
 * and button; the button opens the personalise hub ([PlayStyleDeeplinkAction]), closing clears the flag.
 */
@Composable
fun PlayStyleDeeplinkDialog() {
    if (!PlayerUiState.isDownloadDone.value) return
    val config = remember { PlayStyleDeeplinkConfig() }
    CenterDialog(onDismiss = ResetFlagAction) {
        Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(config.title, color = currentTextStyle().textPrimary, fontSize = 18.sp)
            RemoteImage(config.imageUrl, Modifier.fillMaxWidth().height(180.dp).padding(vertical = 16.dp))
            CommonButton(modifier = Modifier.fillMaxWidth(), text = config.buttonText, onClick = PlayStyleDeeplinkAction(config))
        }
    }
}
