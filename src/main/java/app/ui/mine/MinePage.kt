/*
 * Builds the Compose "mine" profile screen: MinePage stacks TopBar, UserHeader, an optional
 * PlaytimeCard, MineToolsSection and MineMenu in one vertical scroll over PageBackground. Most
 * taps go to the click lambdas defined alongside, which navigate, open login or start a
 * subscription. Login, avatar, name and premium status come from AccountManager and BillingManager
 * flows collected during composition, so the header recomposes when they change. The share flow is
 * the only page-level state: MineMenu raises it through onShare, and MinePage then shows
 * showShareDialog, builds the share text and logs the chosen target before closing the dialog.
 */
package app.ui.mine

import account.AccountManager
import app.util.AnalyticsEvents as Analytics
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.ui.mine.StatusIcon
import app.permission.hasAudioPermission
import app.permission.hasVideoPermission
import app.config.JoinGroupConfig
import app.ui.mine.RateConfig
import app.ui.mine.PageBackground
import app.config5.AppInfo
import androidx.compose.foundation.layout.statusBarsPadding as pageInsetsPadding
import app.intent2.PlayerUiState as AppState
import app.compose.NavigationHelper as Navigator
import mascot.MascotManager
import app.ui.widget.isMusicPlayBarShown
import app.dallezo.AppPrefs
import app.share.ShareAppInfo as ShareTarget
import app.ui.mine.showShareDialog
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.isDarkTheme as isLightTheme
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.ui.mine.drawTabItem
import app.compose.getLocalizedString as getString
import app.ui.mine.isLayoutRtl as isRtl
import app.compose.autoMirror as mirrorForRtl
import app.compose.noIndicationClickable as plainClickable
import app.compose.pxToDp
import app.compose.rippleClickable
import billing.BillingManager

/**
 * A rounded, tinted panel that lists the menu rows in a fixed order; the rate-us and music-pet
 * rows appear only when their checks pass at first composition.
 */
@Composable
fun MineMenu(onShare: () -> Unit) {
    // The background is painted with the rounded shape before the vertical padding is applied, so
    // the 12dp padding sits inside the tint; isLightTheme() picks which tint is used.
    Column(
        Modifier
            .padding(horizontal = 16.dp)
            .background(Color(if (isLightTheme()) 0x1A000000 else 0x1AFFFFFF), RoundedCornerShape(12.dp))
            .padding(vertical = 12.dp)
            .clip(RoundedCornerShape(12.dp))
    ) {
        MineMenuItem(titleRes = R.string.settings_title, iconRes = R.drawable.icon_mine_settings, onClick = SettingsClick)
        MineMenuItem(titleRes = R.string.feedback, iconRes = R.drawable.icon_mine_feedback, onClick = FeedbackClick)
        // The share row only raises onShare, since the dialog lives in MinePage; the click is
        // logged after the callback runs.
        MineMenuItem(
            iconRes = R.drawable.icon_mine_share,
            subtitle = "${stringResource(R.string.share_with)} ${stringResource(R.string.app_name)}",
            onClick = {
                onShare()
                Analytics.logEvent2("share_app", "act" to "share_app_click")
            }
        )
        // selected mirrors AppState.isEdit.value as it reads during composition.
        MineMenuItem(
            selected = AppState.isEdit.value,
            iconRes = R.drawable.icon_fix,
            subtitle = "${stringResource(R.string.common_fix)} ${stringResource(R.string.fix_share_vip_info_title)}",
            onClick = FixClick,
        )
        // Seeded from the preference only when the row first enters composition. The click clears
        // both this local state, so the highlight goes away at once, and the stored preference, so
        // later visits start without the highlight.
        var joinVisible by remember { mutableStateOf(AppPrefs.showCoolModeEntranceBubble) }
        MineMenuItem(
            titleRes = R.string.music_pet_join_group,
            selected = joinVisible,
            iconRes = R.drawable.icon_mine_join_group,
            onClick = {
                Navigator.openLink(JoinGroupConfig().groupUrl)
                joinVisible = false
                AppPrefs.showCoolModeEntranceBubble = false
                Analytics.reportClick("join_click")
                Analytics.reportAction("join_group")
            }
        )
        // RateConfig is built and read once and then remembered, so a config change adds or
        // removes the row only after the menu leaves and re-enters composition.
        val rateUsEnable = remember { RateConfig().enabled }
        if (rateUsEnable) {
            MineMenuItem(titleRes = R.string.menu_rate_us, iconRes = R.drawable.icon_mine_rate_us, onClick = RateUsClick)
        }
        MineMenuItem(titleRes = R.string.music_about, iconRes = R.drawable.icon_mine_about, onClick = AboutClick)
        // Any mascot settings state other than 0 shows the pet row. That value is captured once,
        // and mascotState is collected only inside this branch.
        val petOpened = remember { MascotManager.settings.state.value != 0 }
        if (petOpened) {
            val showGuide = MascotManager.mascotState.collectAsState()
            // The row itself is disabled, so only the trailing StatusIcon takes taps: it launches
            // MusicPetClick with no indication, and its enabled flag follows the collected mascot
            // state.
            MineMenuItem(
                titleRes = R.string.mine_menu_title_music_pet,
                enabled = false,
                badgeRes = R.drawable.icon_mine_music_pet,
                trailing = {
                    StatusIcon(
                        modifier = Modifier.plainClickable(onClick = MusicPetClick),
                        enabled = showGuide.value
                    )
                },
            )
        }
    }
}

/**
 * An equal-width card that draws the given vertical gradient over a theme-tinted rounded
 * background, with the icon above a centered label; weight(1f) shares the caller's Row width
 * equally among the cards.
 */
@Composable
fun RowScope.ToolCard(
    brush: Brush,
    title: Int,
    iconRes: Int,
    onClick: () -> Unit,
) {
    // A third of the screen width minus the gaps, never below 80dp
    val cardHeight = pxToDp(ScreenUtils.getScreenWidth()) / 3 - 32
    // For example, if pxToDp gives 360, the height is 360 / 3 - 32 = 88dp; at 300 it would be 68,
    // so the 80dp floor applies.
    Box(
        Modifier
            .weight(1f)
            .height((if (cardHeight < 80) 80f else cardHeight).dp)
            .background(Color(if (isLightTheme()) 0x1A000000 else 0x1AFFFFFF), RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .rippleClickable { onClick() }
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        // This gradient layer fills the card first, and the Column is drawn after it, so the icon
        // and label stay on top.
        Box(Modifier.fillMaxSize().background(brush, RoundedCornerShape(12.dp)))
        Column(
            Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(iconRes), contentDescription = null)
            VerticalSpacer(10.dp)
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = appColors().textPrimary,
                fontSize = 13.sp,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A row of up to three tool cards: style center is always shown, hide-and-scan needs audio or
 * video permission, and the ringtone converter needs audio permission. Because every card uses
 * weight(1f), with no permission the style card alone spans the whole row, and with video-only
 * permission two cards split it in half.
 */
@Composable
fun MineToolsSection() {
    Row(Modifier.padding(horizontal = 16.dp)) {
        ToolCard(
            brush = Brush.verticalGradient(
                0f to Color(0x42C470EC),
                1f to Color(0x1AFFFFFF),
            ),
            title = R.string.mine_tool_style_center,
            iconRes = R.drawable.icon_mine_style_center,
            onClick = StyleCenterClick
        )
        if (hasAudioPermission() || hasVideoPermission()) {
            // An 8dp spacer comes before each optional card, so no spacer is added when that card
            // is left out.
            VerticalSpacer(8.dp)
            ToolCard(
                brush = Brush.verticalGradient(
                    0f to Color(0x4270ECA3),
                    1f to Color(0x1AFFFFFF),
                ),
                title = R.string.mine_tool_hide_and_scan,
                iconRes = R.drawable.icon_mine_hide_and_scan,
                onClick = HideScanClick
            )
        }
        if (hasAudioPermission()) {
            VerticalSpacer(8.dp)
            ToolCard(
                brush = Brush.verticalGradient(
                    0f to Color(0x42709BEC),
                    1f to Color(0x1AFFFFFF),
                ),
                title = R.string.mine_tool_ringtone_converter,
                iconRes = R.drawable.icon_mine_mp3_convert,
                onClick = Mp3ConvertClick
            )
        }
    }
}

/**
 * Shown only when the view model's showPlayTimeCard is true; tapping anywhere on the card opens the
 * playtime page.
 */
@Composable
fun PlaytimeCard(viewModel: MineViewModel) {
    // The whole card carries the ripple and opens PlaytimeClick; clipToBounds keeps the stretched
    // background image inside the card.
    Box(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .rippleClickable(onClick = PlaytimeClick)
            .clipToBounds()
    ) {
        // matchParentSize with FillBounds stretches the image to the size the text column gives
        // the Box, so the column's padding sets the card height.
        Image(
            painter = painterResource(R.drawable.icon_me_playtime_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 18.dp)) {
            Text(
                text = stringResource(R.string.mine_playtime_title),
                modifier = Modifier.padding(bottom = 6.dp),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                fontFamily = appFontFamily,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // playTimeText is read from the view model on each composition and painted with a
                // horizontal gradient brush instead of a solid color.
                Text(
                    text = viewModel.playTimeText.value,
                    fontSize = 18.sp,
                    fontFamily = appFontFamily,
                    style = TextStyle(
                        brush = Brush.horizontalGradient(
                            0f to Color(0xFFFF63AC),
                            1f to Color(0xFFFFAEFC),
                        )
                    ),
                )
                // The layout direction is read during composition and captured, because the
                // graphicsLayer block runs outside composition; in RTL the arrow is flipped by a
                // 180° rotation around the Y axis.
                val rtl = isRtl()
                VerticalSpacer(4.dp)
                Image(
                    painter = painterResource(R.drawable.icon_right_fill_arrow),
                    contentDescription = null,
                    modifier = Modifier.graphicsLayer {
                        if (rtl) {
                            rotationY = 180f
                        }
                    },
                )
            }
        }
    }
}

/**
 * Shows the avatar, the name or login prompt, and the VIP tag, each driven by account and billing
 * flows collected here.
 */
@Composable
fun UserHeader() {
    // When this is false, the avatar and name flows below are not collected at all.
    val loggedIn = AccountManager.loggedInState.collectAsState().value

    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 68dp circular avatar with a 2dp ring in the primary text color; tapping it calls
        // AvatarLoginClick.
        Box(
            Modifier
                .size(68.dp)
                .clip(CircleShape)
                .rippleClickable(onClick = AvatarLoginClick)
                .border(2.dp, appColors().textPrimary, CircleShape)
                .clipToBounds()
        ) {
            // When logged out, an empty string is passed instead of the collected avatar, and
            // placeholderResId supplies the image resource.
            RoomCover(
                roomCover = if (loggedIn) AccountManager.userAvatarState.collectAsState().value else "",
                modifier = Modifier.size(68.dp),
                placeholderResId = R.drawable.icon_default_avatar,
            )
        }
        VerticalSpacer(16.dp)

        Column {
            // When logged out, this shows the login prompt string; a single line with an ellipsis
            // keeps a long user name from wrapping.
            Text(
                text = if (loggedIn) AccountManager.userNameState.collectAsState().value else getString(R.string.music_logon),
                modifier = Modifier.rippleClickable(onClick = NameLoginClick),
                color = appColors().textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            VerticalSpacer(8.dp)
            // isVip picks the tag image and turns its click off, so only non-premium users can
            // start the subscription from here.
            val isVip by BillingManager.getPremiumState().collectAsState()
            Image(
                painter = painterResource(if (isVip) R.drawable.icon_vip_tag else R.drawable.icon_vip_remove_ads),
                contentDescription = null,
                modifier = Modifier.rippleClickable(enabled = !isVip, onClick = VipClick),
            )
        }
    }
}

/**
 * A 56dp bar holding the back icon and the page title.
 */
@Composable
fun TopBar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VerticalSpacer(13.dp)
        // mirrorForRtl flips the arrow in RTL layouts; the 15dp ripple radius is half the 30dp
        // icon size.
        Image(
            painter = painterResource(R.drawable.icon_back),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 30.dp)
                .mirrorForRtl()
                .rippleClickable(radius = 15.dp, onClick = BackClick),
            contentScale = ContentScale.Inside,
        )
        Text(
            text = stringResource(R.string.mine),
            color = appColors().textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
    }
}

/**
 * The screen's entry point; a MineViewModel comes from the current ViewModel owner unless the
 * caller passes one.
 */
@Composable
fun MinePage(viewModel: MineViewModel = viewModel()) {

    // Keyed on Unit, so the page-show event is reported once each time MinePage enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Analytics.reportAction("me_page_show")
    }
    // Uses plain remember rather than rememberSaveable, so an open dialog is not kept across
    // recreation.
    var showShare by remember { mutableStateOf(false) }
    Box(modifier = Modifier.background(appColors().background)) {
        PageBackground()
        // Children appear in call order. pageInsetsPadding is applied before verticalScroll, so
        // the status-bar inset stays outside the scrolling content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pageInsetsPadding()
                .verticalScroll(rememberScrollState())
        ) {
            TopBar()
            VerticalSpacer(7.dp)
            UserHeader()
            VerticalSpacer(24.dp)
            // When showPlayTimeCard is false, both PlaytimeCard and its 12dp gap are skipped.
            if (viewModel.showPlayTimeCard.value) {
                PlaytimeCard(viewModel)
                VerticalSpacer(12.dp)
            }
            MineToolsSection()

            VerticalSpacer(12.dp)

            MineMenu(onShare = { showShare = true })

            // Adds 78dp at the end only while the play bar is shown, so the last menu rows can
            // scroll clear of it.
            if (isMusicPlayBarShown()) {
                VerticalSpacer(78.dp)
            }
        }
    }
    // The dialog is composed after the page Box rather than inside the scrolling column.
    if (showShare) {
        // Picking a target sends the text, logs it and closes the dialog; dismissing only closes
        // it.
        showShareDialog(
            onDismiss = { showShare = false },
            onShareTarget = { item: ShareTarget ->
                val shareText = buildString {
                    append(getString(R.string.share_to_image))
                    append('\n')
                    // Channels listed in promotionChannels get action=2 in the link, and every
                    // other channel gets action=1; for example, a channel missing from the list
                    // yields action=1.
                    val isNewUser = AppInfo.promotionChannels.contains(AppInfo.getChannel())
                    val promotion = if (isNewUser) 2 else 1
                    val shareUrl = "https://player.example/promotion?action=$promotion"
                    append(shareUrl)
                }
                item.share(shareText)
                if (item.id == "copy_text") {
                    Analytics
                        .logEvent2("share_app", "act" to "share_app_to", "to" to "copy link")
                } else {
                    Analytics.logEvent2("share_app", "act" to "share_app_to", "to" to item.name)
                }
                showShare = false
            }
        )
    }
}

/**
 * A thin wrapper that passes each argument to drawTabItem unchanged and fixes bottom at 10, so
 * every menu row uses the same bottom value; the defaults are what drawTabItem receives when a
 * caller leaves an argument out.
 */
@Composable
fun MineMenuItem(
    @StringRes titleRes: Int = 0,
    selected: Boolean = false,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int = -1,
    @DrawableRes badgeRes: Int = -1,
    subtitle: String? = "",
    trailing: @Composable () -> Unit = {},
    onClick: () -> Unit = EmptyClick
) {
    drawTabItem(
        titleRes = titleRes,
        selected = selected,
        enabled = enabled,
        iconRes = iconRes,
        badgeRes = badgeRes,
        subtitle = subtitle,
        trailing = trailing,
        bottom = 10,
        onClick = onClick,
    )
}
