/*
 * Composes the home screen and runs the storage-permission flow that gates it. Local flags are
 * seeded once from AppPrefs and MusicPreferences. These flags, and whether the permission is
 * granted, decide two things: whether MusicHomePage shows, and which prompt shows (the full-screen
 * guide, the rationale dialog or the pull-up dialog). The permission-result callback and the deny
 * buttons both go through handleGrantResult. It clears the prompt flags, saves them to the prefs
 * and calls viewModel.continueToHome. A bottom banner refreshes on BannerTimer ticks and reports
 * its height, which lifts MusicPlayBar above it. Flags on the view model or PlayerUiState drive
 * the rate, dismissible and new-version dialogs.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.raldanor.base.widget.PermissionState
import com.google.accompanist.permissions.isGranted
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ads2.AdManager
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import ad.bottombanner.BottomBannerAd
import app.music.ui.MusicHomePage
import app.permission.PermissionRationaleDialog
import com.raldanor.base.widget.rememberStoragePermissionState
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.intent2.PlayerUiState
import app.intent2.isValidIndex
import app.theme.AppTypography
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appResources
import app.theme.getThemeState
import app.theme.isDarkTheme as isLightTheme
import app.compose.showImage
import app.compose.VerticalSpacer
import app.compose.PressableButton
import app.compose.findActivity
import app.compose.noIndicationClickable
import androidx.compose.foundation.layout.safeDrawingPadding
import app.ui.widget.DismissibleDialog
import app.ui.widget.GuideOverlay
import app.ui.widget.MusicPlayBar
import app.ui.widget.NewVersionDialog
import app.ui.widget.RateDialog
import datamanager.AudioDataManager

/**
 * 中心首页
 */
@SuppressLint("PermissionLaunchedDuringComposition")
@Composable
fun HomePage(viewModel: HomeViewModel) {

    // Lets the permission callback, which cannot suspend, start AudioDataManager.refresh on a
    // coroutine.
    val coroutineScope = rememberCoroutineScope()

    // 检查权限设置，如果权限通过则进入

    val showPermissionDialog =
        remember { mutableStateOf(AppPrefs.showStoragePermissionDialog) }
    // Each remember here has no key, so the pref is read only on first composition and later pref
    // writes do not reach the state. That is why handleGrantResult and the Not now handler set
    // both the state and the pref.
    val showAskAboutPermissionDialog = remember { mutableStateOf(AppPrefs.showAskAboutPermissionDialog) }
    val showGuide = remember { mutableStateOf(MusicPreferences.showPermissionFullScreenGuide) }
    // Once true, this flag shows the music page and sends the dialog logic into the first branch
    // below, whatever the two prompt flags hold.
    val notNowBtnClicked = remember { mutableStateOf(MusicPreferences.permissionClickNotNow) }
    val context = LocalContext.current



    // The result lambda clears the prompt flags first through handleGrantResult, then handles the
    // grant-specific work.
    val multiplePermissionsState = rememberStoragePermissionState(
        hasPermissionState = showPermissionDialog,
    ) { granted ->
        handleGrantResult(
            showPermissionDialog,
            viewModel,
            context,
            showGuide,
            showAskAboutPermissionDialog,
            granted
        )
        // The refresh is launched rather than awaited, so the callback finishes before the audio
        // refresh does.
        if (granted) {
            coroutineScope.launch {
                AudioDataManager.refresh()
            }
            viewModel.handleAction(NavigationEvent.NotificationPermissionEvent)
        }
        // Cleared on any result, granted or not, so ShowPermissionDialog4PullUp does not come back
        // after the system prompt closes.
        if (viewModel.showPermissionDialog.value) {
            viewModel.showPermissionDialog.value = false
        }
        // True when showScanAudioDialog is not true, or when permission was denied. For example,
        // granted with the pref true gives false, and granted with the pref false gives true.
        PlayerUiState.needsStoragePermission.value =
            AppPrefs.showScanAudioDialog != true || !granted
    }

    // BottomBannerAd writes its height here through adHeight. It starts at 0.dp, so the play bar
    // sits 15dp above the bottom until the banner reports a height.
    val bannerHeight = remember { mutableStateOf(0.dp) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors().background)
            .safeDrawingPadding()
    ) {
        // Drawn first in the Box, so everything after it paints on top of this background.
        HomeTitleBar()

        Column {
            // For example, if showPermissionDialog is true, permission is not granted and Not now
            // was never clicked, the music page is left out and the guide fills the screen
            // instead.
            if ((!showPermissionDialog.value && !showAskAboutPermissionDialog.value)
                || notNowBtnClicked.value
                || multiplePermissionsState.status.isGranted
            ) {
                // The lambda reads the states each time it is called, so the page sees current
                // values rather than the values from this composition.
                MusicHomePage(
                    viewModel, multiplePermissionsState, showPermissionDialog = {
                        (showPermissionDialog.value || showAskAboutPermissionDialog.value)
                                && !multiplePermissionsState.status.isGranted
                    }
                )
            }

            // The banner is hidden while the full-screen guide shows, and whenever the view model
            // turns banners off.
            if (!showGuide.value && viewModel.showBannerAd.value) {
                val refreshBanner = remember { mutableStateOf(true) }
                // 定时刷新底部banner
                LaunchedEffect(Unit) {
                    // Runs while this branch stays composed. collectLatest drops the handling of
                    // an older tick when a newer one arrives.
                    BannerTimer.ticks().collectLatest {
                        if (viewModel.bannerAdReady.value) {
                            val bannerAd = viewModel.bannerAd
                            // A tick only refreshes when the ad is ready and the current ad is not
                            // at its first index; any other tick is ignored.
                            if (!bannerAd.value.curAdIsFirstIndex()) {
                                bannerAd.value.refreshAd = true
                                AdManager.preloadAd("home_bottom_banner")
                                refreshBanner.value = false
                                refreshBanner.value = true
                            }
                        }
                    }
                }
                BottomBannerAd(
                    from = "home",
                    adItem = viewModel.bannerAd.value,
                    backgroundBrush = appColors().bottomBannerAdBrush,
                    bottomAdReady = viewModel.bannerAdReady,
                    visible = refreshBanner.value,
                    adHeight = bannerHeight,
                )
            }
        }

        // The bottom padding is the banner height plus 15dp when banners are on. For example, a
        // 50dp banner gives 65dp, and with banners off it is 15dp.
        MusicPlayBar(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    bottom = (if (viewModel.showBannerAd.value) bannerHeight.value else 0.dp) + 15.dp
                )
        )

        // Last child of the Box, so it draws above the title bar, the content and the play bar.
        GuideOverlay(viewModel)
    }

    if (PlayerUiState.isPremium.value) {
        // ResetPermissionFlags clears the new-version flag in both PlayerUiState and AppPrefs.
        NewVersionDialog(ResetPermissionFlags)
    }

    if (viewModel.showRateDialog.value) {
        // Dismissing clears the view-model flag, which takes the dialog out of composition on the
        // next pass.
        RateDialog(
            onDismiss = {
                viewModel.showRateDialog.value = false
            }
        )
    }

    if (viewModel.showDismissibleDialog.value) {
        DismissibleDialog(onDismiss = {
            viewModel.showDismissibleDialog.value = false
        })
    }

    // 拉权限弹窗
    if ((!showPermissionDialog.value && !showAskAboutPermissionDialog.value)
        || notNowBtnClicked.value
    ) {

        // First branch: no prompt flag is set, or the user chose Not now. In this case only the
        // pull-up dialog can still ask for permission.
        if (viewModel.showPermissionDialog.value && !multiplePermissionsState.status.isGranted) {

            ShowPermissionDialog4PullUp(viewModel, multiplePermissionsState)

        } else {
            // Keyed on Unit, so continueToHome runs once each time this branch is entered, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                viewModel.continueToHome(context.findActivity())
            }
        }

    } else if (!multiplePermissionsState.status.isGranted) {


        // Second branch: a prompt flag is still set and permission is not granted.
        // showPermissionDialog is checked before the ask-about flag.
        if (showPermissionDialog.value) {
            PermissionStateSwitch(
                viewModel,
                showGuide,
                multiplePermissionsState,
                { multiplePermissionsState.launchPermissionRequest() },
                {
                    // Not now handler. It hides the guide, saves the first-time and Not now prefs,
                    // and marks Not now in local state, which moves later compositions into the
                    // first branch. It then sets ad showing to false and continues home.
                    showGuide.value = false

                    MusicPreferences.playerEntranceFirstTime = false

                    notNowBtnClicked.value = true

                    MusicPreferences.permissionClickNotNow = true

                    PlayerUiState.setAdShowing(false)

                    viewModel.continueToHome(context.findActivity())
                }
            )
        } else if (showAskAboutPermissionDialog.value) {

            // The guide is drawn behind the rationale dialog unless Not now was already clicked.
            // It gets the default callbacks, so its buttons only log events.
            if (!notNowBtnClicked.value) {
                HomeStoragePermissionGuideNewWithNotNow()
            }

            // Deny counts as a refusal through handleGrantResult(granted = false). The local flag
            // is then cleared so this branch is not entered again. Confirm opens the system
            // request, and its result arrives in the callback above.
            PermissionRationaleDialog(
                message = R.string.explain_to_go_to_settings,
                onDeny = {
                    handleGrantResult(
                        showPermissionDialog,
                        viewModel,
                        context,
                        showGuide,
                        showAskAboutPermissionDialog,
                        false
                    )
                    showAskAboutPermissionDialog.value = false
                },
                onConfirm = {
                    AnalyticsEvents.logEvent("pre_win_allow")
                    multiplePermissionsState.launchPermissionRequest()
                }
            )

            // The pref is cleared as soon as the dialog first shows. The local state keeps the
            // dialog up until deny or a permission result clears it.
            LaunchedEffect(Unit) {
                AppPrefs.showAskAboutPermissionDialog = false
                AnalyticsEvents.logEvent("pre_win_show")
            }
        }

    } else {
        // A prompt flag was set but permission is already granted, so the prompt is skipped. The
        // pref assignment below runs on each composition of this branch.
        LaunchedEffect(Unit) {
            viewModel.continueToHome(context.findActivity())
        }
        AppPrefs.showStoragePermissionDialog = false
    }


}

/**
 * A full-screen black guide with an Allow button and a Not now label that only works after a
 * three-second countdown. When waitingPageDirectBack is true it also shows its own bottom banner.
 * Both callbacks default to do-nothing objects, so with defaults the taps only log analytics.
 */
@Composable
fun HomeStoragePermissionGuideNewWithNotNow(
    waitingPageDirectBack: Boolean = false,
    onAllowClick: () -> Unit = NoOpAction,
    onCancelClick: () -> Unit = EmptyCallback,
) {

    // Logged once each time the guide enters composition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("pre_page_show_test")
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
    ) {

        // The column gets a click handler that does nothing, so taps on the backdrop run no
        // action.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noIndicationClickable(onClick = IgnoreAction)
                .background(Color.Black)
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {

            Image(
                painter = painterResource(id = R.drawable.icon_permission_guide_banner),
                contentDescription = null
            )

            VerticalSpacer(24.dp)

            // From API 33 (TIRAMISU) on, the title uses the _33 string variant.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        stringResource(id = R.string.need_permission_banner_title_1_33)
                    else
                        stringResource(id = R.string.need_permission_banner_title_1),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = app.theme.AppTypography.montserratFamily,
                textAlign = TextAlign.Center
            )

            VerticalSpacer(16.dp)

            Text(
                text = stringResource(id = 2131952512),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                lineHeight = 1.5.em
            )

            VerticalSpacer(4.dp)

            Text(
                text = stringResource(id = 2131952513),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                lineHeight = 1.5.em
            )

            VerticalSpacer(50.dp)

            // Logs the tap before calling onAllowClick, so the event is recorded even with the
            // default no-op.
            PressableButton(
                modifier = Modifier
                    .height(40.dp)
                    .width(200.dp)
                    .fillMaxWidth(),
                buttonText = stringResource(id = R.string.allow_access_to_audio_files),
                onClick = {
                    AnalyticsEvents.logEvent("pre_page_allow_test")
                    onAllowClick()
                },
            )
        }

        // 倒计时结束后才可跳过
        var countdown = remember { mutableIntStateOf(3) }

        // Counts 3 down to 0, one step per second. The inner launch is a child of the effect, so
        // leaving composition cancels it.
        LaunchedEffect(Unit) {
            launch {
                repeat(3) {
                    delay(1000)
                    countdown.intValue--
                }
            }
        }

        // The label reads not_now plus "(3S)", then "(2S)" and "(1S)", then nothing at 0. The
        // click is enabled only when the count is 0.
        Text(
            text = stringResource(id = R.string.not_now) +
                    if (countdown.value == 0) {
                        ""
                    } else {
                        "(${countdown.value}S)"
                    },
            modifier = Modifier
                .statusBarsPadding()
                .align(Alignment.TopEnd)
                .padding(top = 20.dp, end = 18.dp)
                .sizeIn(minWidth = 64.dp, minHeight = 24.dp)
                .noIndicationClickable(enabled = countdown.value == 0) {
                    AnalyticsEvents.logEvent("pre_page_skip")
                    onCancelClick()
                }
                .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(20.dp))
                .padding(horizontal = 8.dp, vertical = 5.dp),
            color = Color(0x66FFFFFF),
            fontSize = 12.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center
        )

        // This banner is tagged "per" and is pinned to the bottom of the guide box.
        if (waitingPageDirectBack) {
            BottomBannerAd(
                from = "per",
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * A card-style version of the guide. direct picks the alternate title on API 33 and up and a
 * second pair of body strings. On older APIs the title is the same either way.
 */
@Composable
fun HomeStoragePermissionGuide(
    direct: Boolean = false,
    onAllowClick: () -> Unit,
) {

    // The card background depends on isLightTheme(): a translucent black tint when it returns
    // true, and 60% black otherwise.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .noIndicationClickable { }
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (isLightTheme()) Color(0x1A000000) else Color.Black.copy(alpha = 0.6f)
            )
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = R.drawable.icon_permission_guide_banner),
            contentDescription = null
        )

        VerticalSpacer(17.dp)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                if(direct)
                stringResource(id = R.string.need_permission_banner_title_2_33)
                else
                stringResource(id = R.string.need_permission_banner_title_1_33)
            else
                stringResource(id = R.string.need_permission_banner_title_1),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center
        )

        VerticalSpacer(16.dp)

        // first feeds the upper body text and second the lower one.
        val guideTexts = if (direct) Pair(2131953139, 2131953140) else Pair(2131952512, 2131952513)

        Text(
            text = stringResource(id = guideTexts.first),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textSecondary,
            fontSize = 12.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            lineHeight = 1.5.em
        )

        VerticalSpacer(4.dp)

        Text(
            text = stringResource(id = guideTexts.second),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textSecondary,
            fontSize = 12.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            lineHeight = 1.5.em
        )

        VerticalSpacer(30.dp)

        PressableButton(
            modifier = Modifier
                .height(40.dp)
                .width(200.dp)
                .fillMaxWidth(),
            buttonText = stringResource(id = R.string.allow_access_to_audio_files),
            onClick = { onAllowClick() },
        )
    }
}


/**
 * The rationale dialog for the pull-up entry. Both buttons clear viewModel.showPermissionDialog
 * first, so the dialog leaves on the next recomposition. Deny closes the pull and goes home.
 * Confirm starts the system request, and its result reaches HomePage's permission callback.
 */
@Composable
fun ShowPermissionDialog4PullUp(
    viewModel: HomeViewModel,
    storagePermissionState: PermissionState,
) {

    val context = LocalContext.current

    // Logged once each time the dialog enters composition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logDetailedEvent("exterpull_noper_win_show")
    }

    PermissionRationaleDialog(
        onDeny = {
            viewModel.showPermissionDialog.value = false

            viewModel.closePull(
                context.findActivity(),
                "pull per close",
                closePullSnapshotImmediately = true
            )
            viewModel.continueToHome(context.findActivity())

        },
        onConfirm = {
            viewModel.showPermissionDialog.value = false

            storagePermissionState.launchPermissionRequest()
        }
    )
}

/**
 * The guide wins over the pull-up dialog; if neither flag is set, nothing is drawn.
 */
@Composable
private fun PermissionStateSwitch(
    viewModel: HomeViewModel,
    showGuide: MutableState<Boolean>,
    multiplePermissionsState: PermissionState,
    onAllowClick: () -> Unit,
    onCancelClick: () -> Unit,
) {


    if (showGuide.value) {

        // Passed as waitingPageDirectBack, so the guide shows its own bottom banner exactly when
        // the home banner is enabled.
        val direct = viewModel.showBannerAd.value

        HomeStoragePermissionGuideNewWithNotNow(
            direct,
            onAllowClick,
            onCancelClick,
        )


    } else if (viewModel.showPermissionDialog.value) {
        ShowPermissionDialog4PullUp(viewModel, multiplePermissionsState)
    }


}

/**
 * Draws the screen background layer. Custom and Custom2 themes show the custom image with a mask.
 * Other themes use headerImage at full width if it passes isValidIndex(), otherwise a cropped
 * backgroundImage with a mask, otherwise nothing.
 */
@Composable
fun HomeTitleBar() {

    val themeMode = getThemeState()
    val isCustomTheme = themeMode == ThemeMode.Custom || themeMode == ThemeMode.Custom2


    if (isCustomTheme) {

        // Alpha is 1 minus ThemeSettings.transparency; for example, a transparency of 0.3 draws
        // the image at 0.7.
        showImage(
            model = appResources().customBackgroundPath,
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .fillMaxSize()
                .alpha(1 - ThemeSettings.transparency)
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appColors().backgroundMask)
        )

    } else {
        if (appResources().headerImage.isValidIndex()) {
            Image(
                painterResource(id = appResources().headerImage), contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        } else if (appResources().backgroundImage.isValidIndex()) {
            val iconImage = painterResource(id = appResources().backgroundImage)
            Image(
                iconImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appColors().backgroundMask)
            )
        }
    }

}


/**
 * Shared by the permission callback and the rationale deny button. It clears one prompt flag,
 * checking showPermissionDialog first and saving its pref. It then continues home only if both
 * flags are now clear or permission was granted. It always retires the guide.
 */
private fun handleGrantResult(
    showPermissionDialog: MutableState<Boolean>,
    viewModel: HomeViewModel,
    context: Context,
    showGuide: MutableState<Boolean>,
    showAskAboutPermissionDialog: MutableState<Boolean>,
    granted: Boolean,
) {
    if (showPermissionDialog.value) {
        showPermissionDialog.value = false

        AppPrefs.showStoragePermissionDialog = false

    } else if (showAskAboutPermissionDialog.value) {
        showAskAboutPermissionDialog.value = false
    }


    // Precedence makes this (both clear) || granted. For example, with both flags true and a
    // denial, only showPermissionDialog is cleared, so nothing continues and the rationale branch
    // shows next.
    if (!showPermissionDialog.value &&
        !showAskAboutPermissionDialog.value
        || granted
    ) {

        // The pull is closed only for pull-up entries that were granted. It uses
        // ActivityTracker.currentActivity instead of the passed context.
        if (viewModel.fromPullUp && granted)
            viewModel.closePull(
                (ActivityTracker.currentActivity),
                "permission success",
                closePullSnapshotImmediately = true
            )

        viewModel.continueToHome(context.findActivity())

        PlayerUiState.setAdShowing(false)

    }

    // Hiding the guide also saves playerEntranceFirstTime as false.
    if (showGuide.value) {

        showGuide.value = false

        MusicPreferences.playerEntranceFirstTime = false
    }

}
