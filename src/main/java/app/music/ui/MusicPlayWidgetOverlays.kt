/*
 * Draws the player page's overlay layers in Compose: a dimmed lyrics guide, a foreground cover
 * picked by the view model's play style, a bottom-right column of control buttons and a bottom
 * exit dialog. The cover layer and the button bar both read MusicPlayViewModel state; the bar gets
 * its own instance through rememberStoreOwner. The guide writes its show time to MusicPreferences.
 * The desktop-lyrics button reads LyricsDesktopController.showing and, when turning lyrics on,
 * takes one of three paths: premium status, then today's reward record, then overlay permission.
 * Analytics show events are deduplicated through the view model's pendingIds.
 */
package app.music.ui

import ad.playdetail.PlayDetailAdLogic
import ads2.AdManager
import android.text.format.DateUtils
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AnimBottomDialog
import app.compose.CommonButton as AppButton
import app.compose.VerticalSpacer
import app.compose.defaultStringLazy
import app.compose.mirrorForRtl
import app.compose.noIndicationClickable
import app.compose.pressScaleClickable
import app.britevia.LyricsDesktopController
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.modifier.layerAlpha
import app.music.MusicPreferences
import app.dallezo.PlayerThemes
import app.dallezo.VolumeAdjustHelper
import app.music.rememberStoreOwner
import app.music.visualizer.TrackVisualizerView
import app.musicplay.ControlButton
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.reward.RewardRecords
import app.style.PlayStyleRules
import app.theme.currentTextStyle as appColors
import app.theme.darkColors
import app.theme.isImageTheme
import app.theme.themeDrawables
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.toast
import billing.BillingManager
import com.raldanor.musicplayer.R
import playstyle.PlayStyleAnimate
import playstyle.PlayStyleEighteenBg
import playstyle.PlayStyleEightBg
import playstyle.PlayStyleEightCover
import playstyle.PlayStyleFourBg
import playstyle.PlayStyleNineBg
import playstyle.PlayStyleNineCover
import playstyle.PlayStyleNineteenBg
import playstyle.PlayStyleOneBackground
import playstyle.PlayStyleOneCover
import playstyle.PlayStylePureBgWidget
import playstyle.PlayStyleSeventeenBg
import playstyle.PlayStyleSixteenBg
import playstyle.PlayStyleTwentyBg
import playstyle.PlayStyleTwentyFourBg
import playstyle.PlayStyleTwentyOneBg
import playstyle.PlayStyleTwentyThreeBg
import playstyle.PlayStyleTwentyTwoBg
import playstyle.PlayStyleVideoWidget
import playstyle.PlayStyleVinylWidget
import playstyle.PlayerScreen
import playstyle.RoundCover
import playstyle.TopBottomMask
import playstyle.VinylCover

/*
 * The player page's overlay widgets of this version: the lyrics guide, the styles' foreground covers,
 * the right option bar and the equalizer exit dialog. Nothing calls them; they stay out of the build (README).
 */

@Composable
fun LyricsGuide(
    @StringRes title: Int = R.string.watch_ad_for_lyrics_detail,
    @StringRes entry: Int = R.string.watch_ad_for_lyrics_entry,
    onClick: () -> Unit
) {
    // Runs once each time the guide enters composition, so the stored time is when the guide was
    // last shown, not when it was tapped.
    LaunchedEffect(Unit) {
        // The write happens in the effect after the guide's first composition, not during
        // composition, and stores wall-clock epoch milliseconds.
        MusicPreferences.lyricsGuideShowTime = System.currentTimeMillis()
    }
    // The whole dimmed overlay and the button share one onClick, so a tap anywhere acts like the
    // entry button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.8f))
            .noIndicationClickable(onClick = onClick)
    ) {
        // The Column is centred inside the clickable Box, so taps on the icon and title fall
        // through to the same handler as the backdrop.
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The no-argument mirrorForRtl is the imported app.compose one; the same-package
            // version needs an enabled flag.
            Image(
                painter = painterResource(id = R.drawable.icon_swipe_left),
                contentDescription = null,
                modifier = Modifier.mirrorForRtl().size(width = 100.dp, height = 80.dp)
            )
            VerticalSpacer(16.dp)
            Text(
                text = stringResource(id = title),
                modifier = Modifier
                    .padding(horizontal = 60.dp),
                color = darkColors.textPrimary,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
            VerticalSpacer(48.dp)
            // sizeIn lets the button grow with its label from 130x40 dp up to 300x60 dp. On image
            // themes both the border and the text use darkColors.textPrimary; on other themes both
            // use the theme primary.
            AppButton(
                modifier = Modifier.sizeIn(minWidth = 130.dp, minHeight = 40.dp, maxWidth = 300.dp, maxHeight = 60.dp),
                text = stringResource(id = entry),
                fontSize = 16.sp,
                borderColor = if (isImageTheme()) darkColors.textPrimary else appColors().primary,
                textColor = if (!isImageTheme()) appColors().primary else darkColors.textPrimary,
                onClick = onClick,
            )
        }
    }
}

/**
 * 按主题绘制播放页前景层
 */
@Composable
fun BoxScope.MusicPlayAlphaBg(viewModel: MusicPlayViewModel) {
    // Only styles 1 and 3 fade their cover; styles 8 and 9 draw their cover with no fade; any
    // other value draws nothing here.
    when (viewModel.viewState.playStyle) {
        1 -> {
            // Fades the cover from 1 to 0 over 500 ms once the reward is unlocked, instead of
            // removing it at once.
            val alpha by animateFloatAsState(
                targetValue = if (PlayDetailAdLogic.isRewardUnlocked()) 0f else 1f,
                animationSpec = tween(durationMillis = 500),
                label = "alphaAnim"
            )
            // The animated alpha is set on the wrapping Box, not passed to the cover, so the whole
            // cover fades as one. At alpha 0 the Box stays in composition.
            Box(modifier = Modifier.fillMaxSize().layerAlpha(alpha)) {
                // The two conditions go in as lambdas, so the cover reads them when it calls them
                // instead of taking values fixed at this composition.
                PlayStyleOneCover(
                    viewModel.ui.pageIndex,
                    viewModel.viewState.coverImage,
                    false,
                    { viewModel.ui.isActive && !viewModel.playPageConfig.showPlayFullScreenPage },
                    { !HomePagerRouter.isAdOrRoomPlaying() }
                )
            }
        }

        3 -> {
            // Same 500 ms fade-out as style 1 when the reward is unlocked.
            val alpha by animateFloatAsState(
                targetValue = if (PlayDetailAdLogic.isRewardUnlocked()) 0f else 1f,
                animationSpec = tween(durationMillis = 500),
                label = "alphaAnim"
            )
            Box(modifier = Modifier.fillMaxSize().layerAlpha(alpha)) {
                PlayStyleThreeCover(viewModel.ui.pageIndex) { viewModel.ui.isActive }
            }
        }

        8 -> {
            // Unlike the other styles, style 8's cover takes the whole view model rather than just
            // the page index.
            PlayStyleEightCover(viewModel)
        }

        9 -> {
            PlayStyleNineCover(viewModel.ui.pageIndex)
        }

        else -> {
            //其他主题
        }
    }
}

/**
 * 右下角按钮：匹配信息、桌面歌词、音量
 */
@Composable
fun BoxScope.RightOptionBar() {
    // Every state read and action below goes to the instance this store owner returns for
    // "music_play".
    val viewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberStoreOwner("music_play", false))
    // The effect also runs on first composition and again whenever showMatchInfo changes. A false
    // value does nothing.
    LaunchedEffect(viewModel.viewState.showMatchInfo) {
        if (viewModel.viewState.showMatchInfo) {
            // pendingIds lives on the view model, so each show event is logged at most once for
            // that instance, however often the flag toggles.
            val pendingIds = viewModel.pendingIds
            if (!pendingIds.contains("match_info_show")) {
                AnalyticsEvents.logEvent2("match_info", "act" to "show")
                // The id is added only after the event is logged, under the same string the check
                // above tests.
                pendingIds.add("match_info_show")
            }
        }
    }
    // Only the value 1 counts; any other briteViaEntry value, such as 0 or 2, logs nothing and
    // hides the button below.
    LaunchedEffect(viewModel.viewState.briteViaEntry) {
        if (viewModel.viewState.briteViaEntry == 1) {
            val pendingIds = viewModel.pendingIds
            if (!pendingIds.contains("britevia_button_show")) {
                AnalyticsEvents.logEvent2("lyrics_action", "act" to "britevia_button_show")
                pendingIds.add("britevia_button_show")
            }
        }
    }
    // 右侧按钮区域
    Column(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 10.dp, bottom = 10.dp)
            .width(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each optional button carries its own 16 dp spacer inside its condition, so a hidden
        // button leaves no gap.
        if (viewModel.viewState.showMatchInfo) {
            VerticalSpacer(16.dp)
            ControlButton(
                iconRes = R.drawable.icon_music_select_fix,
                modifier = Modifier.width(40.dp),
                smallSize = 28.dp,
                onClick = {
                    viewModel.handleAction(PlayerUiEvent.ShowSelectFixInfoDialog(true, false))
                    AnalyticsEvents.click("click")
                }
            )
        }
        // The showing flow is collected only while this branch is composed. When briteViaEntry
        // leaves 1, the collection stops with the button.
        if (viewModel.viewState.briteViaEntry == 1) {
            // Starts as false, so the button shows the off icon until the controller first emits.
            val showing by LyricsDesktopController.showing.asFlow().collectAsState(initial = false)
            VerticalSpacer(16.dp)
            // The icon switches between the enabled and plain desktop-lyric drawables on each
            // emission of showing.
            ControlButton(
                iconRes = if (showing) R.drawable.icon_music_desklyric_enable else R.drawable.icon_music_desklyric,
                modifier = Modifier.width(40.dp),
                smallSize = 28.dp,
                iconAlpha = if (viewModel.viewState.briteViaEntry != 1) if (showing) 1f else 0.5f else 1f,
                isSelected = if (viewModel.viewState.briteViaEntry != 1) showing else true,
                onClick = {
                    if (showing) {
                        // Turning off needs no premium, reward or permission check.
                        LyricsDesktopController.hideLyrics()
                        // The hide and show paths log the same event name; the fifth argument is
                        // "0" here and "1" on the show path.
                        AnalyticsEvents.permissionAction("britevia_click", null, null, null, "0", "0", null)
                    } else {
                        // Premium status is read on each tap, not remembered, so a purchase takes
                        // effect on the next tap.
                        val isPremium = BillingManager.isPremium()
                        // Non-premium users must watch a reward video once per local calendar day.
                        // isToday compares against the device clock, so the gate resets at
                        // midnight. Premium users skip this check.
                        if (!isPremium && !DateUtils.isToday(RewardRecords.lastBriteViaWatchRewardVideoTime())) {
                            // The ad request and the reward dialog are started together. Showing
                            // lyrics is left to the reward flow, not done here.
                            AdManager.showRewardWithTimeout("desktop_lyrics_reward")
                            // The dialog request follows the ad request in the same tap, with no
                            // wait for the ad result.
                            viewModel.handleAction(UiRequest.ShowLyricsDesktopRewardDialog(true))
                        } else if (DeviceSettings.hasOverlayPermission()) {
                            // Example: a non-premium user who watched the reward at 09:00 and taps
                            // at 21:00 the same day passes the isToday check and lands on this
                            // permission test.
                            LyricsDesktopController.showLyrics()
                            AnalyticsEvents.permissionAction("britevia_click", null, null, null, "1", "0", null)
                            toast(defaultStringLazy(R.string.dislyric_open_sucess), true)
                        } else {
                            // No toast and no analytics on this path; only the permission request
                            // is raised.
                            viewModel.handleAction(UiRequest.ShowAlterWindowPermission(true))
                        }
                    }
                }
            )
        }

        VerticalSpacer(16.dp)
        // The volume button is the only one always shown. supported is set before the new
        // VolumePanelState is published, so anything reading the panel state already sees it as
        // true.
        ControlButton(
            iconRes = R.drawable.icon_music_sound,
            modifier = Modifier.width(40.dp),
            smallSize = 28.dp,
            onClick = {
                VolumeAdjustHelper.supported = true
                PlayerUiState.volumePanelState = VolumePanelState(VolumeAdjustHelper.currentVolume, true)
                AnalyticsEvents.volumeAction("click", null)
                AnalyticsEvents.playPageAction(null, "volume_up")
            }
        )
        // The extra button is added below volume only when the view model allows it.
        if (viewModel.showsExtraButton()) {
            VerticalSpacer(16.dp)
            // The extra button sits in a full-width Box, so it is laid out across the column's 40
            // dp width.
            Box(modifier = Modifier.fillMaxWidth()) {
                ExtraOptionButton()
            }
        }

    }
}

/**
 * Bottom sheet with the theme's header image, two texts from the equalizer_exit strings and one
 * cancel button; the caller decides what true and false mean.
 */
@Composable
internal fun BottomDismissDialog(dismiss: (Boolean) -> Unit){
    // Dismissing the dialog any other way reports false. Only the cancel button reports true.
    AnimBottomDialog(onDismiss = { dismiss(false) }) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // FillWidth with fillMaxWidth scales the header image to the dialog's width, and
                // its height follows the image's aspect ratio.
                Image(painter = painterResource(id = themeDrawables().dialogTopImage),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth)
            }

            // Text
            Text(
                text = stringResource(R.string.equalizer_exit_text1),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The second text uses 25 dp side padding against the first text's 16 dp, and the
            // secondary colour.
            Text(
                text = stringResource(R.string.equalizer_exit_text2),
                modifier = Modifier
                    .padding(start = 25.dp, top = 16.dp, end = 25.dp)
                    .align(Alignment.CenterHorizontally),
                color = appColors().textSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // Button
            Box(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .height(44.dp)
                    .width(200.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .pressScaleClickable(onClick = {
                        dismiss(true)
                    })
                    .background(appColors().primary),
                contentAlignment = Alignment.Center
            ) {
                // textOnPrimary is drawn over the primary background, which the clip before it
                // rounds to a 22 dp corner shape.
                Text(
                    text = stringResource(id = R.string.btn_cancel),
                    color = appColors().textOnPrimary,
                    fontSize = 16.sp
                )
            }
        }
    }
}
