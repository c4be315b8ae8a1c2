package app.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import account.AccountManager
import app.compose.NavigationHelper
import app.config3.BaseConfig
import app.config5.AppInfo
import app.intent2.PlayerUiState
import app.compose.autoMirror
import app.compose.encodeUriOrNone
import app.compose.rippleClickable
import app.intent2.PersonalisePage
import app.route.LoginPage
import app.share.ShareAppInfo
import app.share.ShareDialogs
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.util.AnalyticsEvents
import coil.compose.AsyncImage
import com.raldanor.musicplayer.R
import mascot.MascotManager
import java.io.File

/*
 * What the Me page (MinePage) and its clicks use under their own names.
 */

/** Opens the personalise page (Style center) on [tab] (a PersonaliseTab id), from [from], previewing [previewKey] if any. */
fun NavigationHelper.switchTab(tab: Int, from: String, previewKey: String) =
    navigate("${PersonalisePage.route}/$tab/${from.encodeUriOrNone()}/${previewKey.encodeUriOrNone()}")

/** The way to the login page. */
object LoginService {
    fun openLoginPage(from: String) = NavigationHelper.navigate("${LoginPage.route}/${from.encodeUriOrNone()}")
}

fun AccountManager.loginService(): LoginService = LoginService

/** Switches the music pet on or off (the switch of the pet row). */
val MusicPetClick: () -> Unit = {
    val open = !MascotManager.mascotState.value
    if (open) MascotManager.performOpenMascot() else MascotManager.closeMascot(0)
    MascotManager.trackMascotManage(open)
}

/** An on/off switch icon. */
@Composable
fun StatusIcon(modifier: Modifier = Modifier, enabled: Boolean) = SettingSwitch(checked = enabled, modifier = modifier)

/** The page background of the theme: its picture when the theme has one (custom theme), else nothing over the background colour. */
@Composable
fun PageBackground() {
    val path = currentAdStyle().customBackgroundPath
    if (path.isNotEmpty()) {
        AsyncImage(model = File(path), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

/** The app's share sheet; [onShareTarget] gets the target the user picked. */
@Composable
fun showShareDialog(onDismiss: () -> Unit, onShareTarget: (ShareAppInfo) -> Unit) =
    ShareDialogs.showShareDialog(onDismiss = onDismiss, onShare = onShareTarget)

/** The share target's id (its package, or "copy_text" for copying the link). */
val ShareAppInfo.id: String get() = pkgName

val ShareAppInfo.name: String get() = appName

/**
 * A row of the Me menu: an icon (or [badgeRes]), the title and/or [subtitle], a red dot when [selected],
 * then [trailing] and a chevron; [bottom] dp of space below. A disabled row takes no taps (its trailing
 * content may).
 */
@Composable
fun drawTabItem(
    titleRes: Int,
    selected: Boolean,
    enabled: Boolean,
    iconRes: Int,
    badgeRes: Int,
    subtitle: String?,
    trailing: @Composable () -> Unit,
    bottom: Int,
    onClick: () -> Unit
) {
    Column {
        Row(
            Modifier.fillMaxWidth().height(52.dp).rippleClickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val icon = if (iconRes != -1) iconRes else badgeRes
            if (icon != -1) {
                Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
            }
            val title = listOfNotNull(
                if (titleRes != 0) stringResource(titleRes) else null,
                subtitle?.takeIf { it.isNotEmpty() }
            ).joinToString(" ")
            Text(title, Modifier.weight(1f), color = currentTextStyle().textPrimary, fontSize = 15.sp, maxLines = 1)
            if (selected) {
                Spacer(Modifier.size(8.dp).background(Color(0xFFFF2A74), CircleShape))
                Spacer(Modifier.width(8.dp))
            }
            trailing()
            if (enabled) {
                Image(
                    painterResource(R.drawable.icon_right_fill_arrow),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp).autoMirror().alpha(0.6f)
                )
            }
        }
        Spacer(Modifier.height(bottom.dp))
    }
}

/** Whether the Me menu offers "Rate us" (remote switch, on by default). */
class RateConfig : BaseConfig("rate") {
    val enabled by lazy { getPrefs().getBoolean("switch", true) }
}

/** Records that the user went to rate the app (the Me menu's "Rate us"). */
fun PlayerUiState.setRated(rated: Boolean) {
    isRated.value = rated
}

/** Install channels that came from a promotion (the shared app link then carries action=2); the code names none. */
val AppInfo.promotionChannels: Set<String> get() = emptySet()

/** A permission-page event, with where the request came from ([source], e.g. "background"). */
fun app.util.AnalyticsEvents.logPermissionEvent(eventName: String, source: String) = logEvent2(eventName, "source" to source)
