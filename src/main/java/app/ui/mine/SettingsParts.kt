package app.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.compose.Space
import app.ui.widget.PlayerKernelInstallLayout
import app.util.AnalyticsEvents
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import app.compose.observeLifecycleEvents
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.theme2.SupportedLocales
import billing.BillingManager

/*
 * What the playback settings page (PlayBackSettingKt) reads and saves. The page's values live where the
 * player reads them (MusicPreferences); the two switches that nothing else reads yet keep their value in the
 * app's preferences.
 */

/** The playback settings the page shows: auto-immersive (on, after 1..12 s), playing with other apps, online lyrics search. */
object PlayerPreferences {
    fun isPlaybackOptionEnabled(): Boolean = MusicPreferences.autoEnterImmersivePage
    fun getPlaybackOptionSeconds(): Float = MusicPreferences.autoEnterImmersiveTime.coerceIn(1f, 12f)
    fun isSwitchSettingOn(): Boolean = MusicPreferences.playTogetherWithOtherApp
    fun setPlaybackOptionSeconds(seconds: Float) {
        MusicPreferences.autoEnterImmersiveTime = seconds
    }
    fun isOnlineSearchEnabled(): Boolean = AppPrefs.getPrefs().getBoolean(KEY_ONLINE_SEARCH, false)
    fun setOnlineSearchEnabled(enabled: Boolean) {
        AppPrefs.getPrefs().putBoolean(KEY_ONLINE_SEARCH, enabled)
    }

    private const val KEY_ONLINE_SEARCH = "online_lyrics_search"
}

/** The crossfade between songs, 0..12 000 ms (0 = off). */
object DurationSettings {
    fun getDurationMillis(): Float = MusicPreferences.crossFadeDuration.toFloat().coerceIn(0f, 12000f)
    fun setDurationMillis(millis: Float) {
        MusicPreferences.crossFadeDuration = millis.toInt()
    }
}

/** Whether playback starts by itself (the page's auto-play switch). */
object PlaybackConfig {
    private const val KEY = "auto_play_enabled"
    fun isAutoPlayEnabled(): Boolean = AppPrefs.getPrefs().getBoolean(KEY, false)
    fun setAutoPlayEnabled(enabled: Boolean) {
        AppPrefs.getPrefs().putBoolean(KEY, enabled)
    }
}

/** The user's VIP state as the settings page reads it. */
class VipConfig {
    val vipState: StateFlow<Boolean> get() = BillingManager.getPremiumState()
}

class VipStatus {
    fun isVipSubscribed(): Boolean = BillingManager.isPremium
}

/** The app offers a choice of language (more than one is supported). */
fun shouldShowLanguageSetting(): Boolean = SupportedLocales.supported.size > 1

/** An app language has been chosen. */
fun isLanguageSet(): Boolean = AppPrefs.getLanguageType().isNotEmpty()

/** Calls [onResume] each time the page comes back to the front. */
@Composable
fun OnLifecycleEvent(onResume: () -> Unit) = observeLifecycleEvents(onResume = onResume, excludeFirstResume = true)

/** Mirrors a left-to-right drawing (a slider) for right-to-left layouts. */
@Composable
fun Modifier.adjustForLayoutDirection(): Modifier =
    if (LocalLayoutDirection.current == LayoutDirection.Rtl) scale(scaleX = -1f, scaleY = 1f) else this

@Composable
fun isLayoutRtl(): Boolean = LocalLayoutDirection.current == LayoutDirection.Rtl

/** The theme's icon tints. */
class AppColorFilters(val primaryTint: ColorFilter) {
    val primary: ColorFilter get() = primaryTint
}

@Composable
fun appColorFilters(): AppColorFilters = AppColorFilters(ColorFilter.tint(currentTextStyle().primary))

/** On/off switch drawn with the theme's switch pictures. */
@Composable
fun SettingSwitch(checked: Boolean, modifier: Modifier = Modifier) {
    val style = currentAdStyle()
    Image(
        painterResource(if (checked) style.switchOn else style.switchOff),
        contentDescription = null,
        modifier = modifier,
        colorFilter = if (checked && style.useSwitchBtnColorFilter) ColorFilter.tint(currentTextStyle().primary) else null
    )
}

/** A settings event (e.g. "setting_show"). */
fun AnalyticsEvents.logSettingEvent(eventName: String) = logEvent(eventName)

/** The settings page's frame: a title bar whose back pops [navController], over [content]. */
@Composable
fun AppBar(titleResId: Int, navController: NavController?, content: @Composable ColumnScope.() -> Unit) =
    app.compose.CommonLayoutWithTitleBar(title = titleResId, onBack = { navController?.popBackStack(); Unit }, content = content)

/**
 * The settings page's body: the playback settings of [PlayBackSetting] without its title bar. Starting the
 * crossfade slider, or the online lyrics switch, asks for the player kernel first.
 */
@Composable
fun ColumnScope.PlaybackSettingContent() {
    val isVip = remember { VipConfig().vipState.value }
    val isVipSubscribed = remember { VipStatus().isVipSubscribed() }
    val showKernelInstall = remember { mutableStateOf(false) }
    Column(Modifier.weight(1f, true).fillMaxWidth().verticalScroll(rememberScrollState())) {
        DurationSetting(onChanged = { showKernelInstall.value = true })
        if (shouldShowLanguageSetting()) {
            LanguageSelector()
        }
        SwitchSetting()
        Space(38.dp)
        if (!isVipSubscribed) {
            PlayBackOptions()
        }
        Space(38.dp)
        AutoPlaySetting()
        if (isVip) {
            Space(38.dp)
            OnlineSearchSetting(onClick = { showKernelInstall.value = true })
        }
        Space(24.dp)
    }
    if (showKernelInstall.value) {
        PlayerKernelInstallLayout("settings", onExit = { showKernelInstall.value = false })
    }
}

/** A page-show event under its own name (e.g. "aboutus_page_show"). */
fun AnalyticsEvents.pageEvent(eventName: String) = logEvent(eventName)

/** A Me-section page with a plain [title]; back pops [navController]. */
@Composable
fun CommonLayoutWithTitleBar(
    title: String,
    navController: NavController?,
    backgroundColor: androidx.compose.ui.graphics.Color,
    showDivider: Boolean,
    content: @Composable ColumnScope.() -> Unit
) = app.compose.CommonLayoutWithTitleBar(
    title = title,
    onBack = { navController?.popBackStack(); Unit },
    backgroundColor = backgroundColor,
    showDivider = showDivider,
    content = content
)
