/*
 * Shows personalisation styles for the player or the lock screen as a swipeable pager of portrait
 * cards, with a name and label line under them and an apply button at the bottom. The top
 * composable picks the starting page by matching the given item's key. It keeps selectedItem and
 * checked in step with the current page and the applied selectStyle. Each card shows a looping
 * video once the item's preview is ready, otherwise its cover image, plus a download ring on the
 * current card. A video plays only while its card is the current page.
 */
package personalise

import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.util.AnalyticsEvents as Analytics
import com.raldanor.base.widget.video.CommonVideoView
import com.raldanor.musicplayer.R
import billing.BillingManager as VipManager
import app.ui.mine.unlockedLockScreenStyles
import app.ui.widget.CircleProgress
import app.ui.widget.SingleChoiceItem
import app.ui.widget.title
import app.compose.CommonLayoutWithTitleBar
import app.compose.CommonButton
import app.compose.Space
import app.compose.toIntOrDefault
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.currentTextStyle as themeColors
import playstyle.unlockedPlayerStyles
import app.ui.widget.labelType
import app.ui.widget.countText

@Composable
fun PersonaliseStylePreviewWidget(
    tabType: PersonaliseTab,
    titleText: String,
    item: SingleChoiceItem?,
    selectStyle: String,
    visible: Boolean,
    list: List<SingleChoiceItem>,
    onItemClick: (SingleChoiceItem) -> Unit,
    onItemLongClick: (SingleChoiceItem) -> Unit = {},
    onItemDoubleClick: (SingleChoiceItem) -> Unit = {},
    onBack: () -> Unit,
) {
    // System back is routed to onBack, the same callback the title bar's back uses, so both exits
    // behave alike.
    BackHandler { onBack() }

    // Linear search by key. If item is null or its key is absent, the pager starts at page 0.
    // Example: keys [a, b, c] with item.key b gives initialPage 1. This is recomputed on every
    // recomposition, but the remembered pager state takes its initial page only when it is first
    // created.
    var initialPage = 0
    if (item != null) {
        for (index in list.indices) {
            if (item.key == list[index].key) {
                initialPage = index
                break
            }
        }
    }
    // The list must not be empty, because list[pagerState.currentPage] is read right after this
    // and again in the layout below.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { list.size },
    )

    var checked by remember {
        mutableStateOf(false)
    }

    // Seeded once from the starting page; after that it changes only through the effect below.
    var selectedItem by remember {
        mutableStateOf(list[pagerState.currentPage])
    }

    // Restarts whenever the page changes or the applied style changes, so checked is recomputed in
    // both cases. Each restart also passes the newly current item to onItemLongClick.
    LaunchedEffect(pagerState.currentPage, selectStyle) {
        selectedItem = list[pagerState.currentPage]
        checked = selectedItem.key == selectStyle
        onItemLongClick(selectedItem)
    }

    // Keyed on Unit, so the event is sent once each time this screen enters composition. Any tab
    // other than TabPlayer reports "lock".
    LaunchedEffect(Unit) {
        Analytics.sendEvent(
            "personalization",
            "act" to "detail_show",
            "from" to if (tabType == PersonaliseTab.TabPlayer) "player" else "lock"
        )
    }

    CommonLayoutWithTitleBar(
        titleIcon = null,
        title = titleText,
        backgroundColor = Color.Black,
        showDivider = false,
        onBack = { onBack() },
        titleBarEnd = {},
    ) {
        Space(30.dp)
        // The 65dp horizontal padding leaves room for neighbouring cards to show at the edges.
        // Each page gets the shared pager state so it can tell whether it is the current page.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 65.dp),
            pageSpacing = 20.dp,
        ) { index ->
            StylePreviewItem(
                tabType = tabType,
                item = list[index],
                index = index,
                pagerState = pagerState,
                onItemClick = onItemDoubleClick,
            )
        }

        Space(15.dp)

        // This reads list[currentPage] directly rather than selectedItem, so the name changes in
        // the same frame as the page, before the effect has run.
        StyleNameAndLabel(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            item = list[pagerState.currentPage],
        )

        Spacer(modifier = Modifier.weight(1f))

        // The outlined "enabled" button appears only for an applied lock-screen style. An applied
        // player style still goes through the icon button below, which shows the enabled text.
        if (checked && tabType == PersonaliseTab.TabLockScreen) {
            CommonButton(
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .height(44.dp),
                text = stringResource(R.string.play_style_enabled),
                textColor = themeColors().primary,
                borderColor = themeColors().primary,
                contentPadding = PaddingValues(vertical = 6.dp),
                onClick = { onItemClick(selectedItem) },
            )
        } else {
            // Locked styles show a premium or ad badge unless the user is VIP or already unlocked them
            var iconRes = -1
            // iconRes stays -1 when the item is applied or needs no unlock.
            if (!checked && selectedItem.needUnlock) {
                if (!VipManager.isVip() && (
                        if (tabType == PersonaliseTab.TabLockScreen) {
                            !unlockedLockScreenStyles.contains(selectedItem.key)
                        } else {
                            // The lock-screen unlock set is searched with the raw key. The player
                            // set is searched with the Int produced by toIntOrDefault(-1, key).
                            !unlockedPlayerStyles.contains(toIntOrDefault(-1, selectedItem.key))
                        })
                ) {
                    // visible chooses between the premium badge and the ad badge.
                    iconRes = if (visible) R.drawable.icon_premium else R.drawable.icon_play_style_ad_apply
                }
            }
            // The tint is set whenever visible is false, whichever icon is shown, and that
            // includes -1.
            val iconColorFilter = if (visible) null else ColorFilter.tint(themeColors().iconTint)
            CommonIconButton(
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .height(44.dp),
                icon = iconRes,
                iconModifier = Modifier.size(24.dp),
                iconColorFilter = iconColorFilter,
                iconSpacing = 2.dp,
                contentPadding = PaddingValues(horizontal = 16.dp),
                text = "",
                onClick = { onItemClick(selectedItem) },
            ) {
                // In this branch checked can be true only on the player tab, since an applied
                // lock-screen style takes the branch above.
                Text(
                    text = if (checked)
                        stringResource(R.string.play_style_enabled)
                    else
                        stringResource(R.string.play_style_enable)
                )
            }
        }

        Space(24.dp)
    }
}

@Composable
fun StylePreviewItem(
    tabType: PersonaliseTab,
    item: SingleChoiceItem,
    index: Int,
    pagerState: PagerState,
    onItemClick: (SingleChoiceItem) -> Unit,
) {
    // An aspect ratio of 0.5625 gives a portrait card whose height is width / 0.5625. For example,
    // a 180dp-wide card is 320dp tall.
    Box(
        modifier = Modifier
            .border(3.dp, Color(0xFF686868), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(Color.Black)
            .fillMaxWidth()
            .aspectRatio(0.5625f),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Null previewReady, or a null or empty path, counts as not ready, and the cover is shown
        // instead.
        val showVideo = item.previewReady?.value == true && !item.previewFilePath.isNullOrEmpty()
        // With initialAlpha 1f the video appears at full opacity at once. Its exit waits 100ms,
        // while the cover's exit waits 300ms, so the cover stays underneath while the video takes
        // over.
        AnimatedVisibility(
            visible = showVideo,
            enter = fadeIn(initialAlpha = 1f),
            exit = fadeOut(tween(durationMillis = 10, delayMillis = 100)),
        ) {
            StyleVideoPreview(
                tabType = tabType,
                item = item,
                index = index,
                pagerState = pagerState,
                onItemClick = onItemClick,
            )
        }
        AnimatedVisibility(
            visible = !showVideo,
            enter = fadeIn(initialAlpha = 1f),
            exit = fadeOut(tween(durationMillis = 10, delayMillis = 300)),
        ) {
            Image(
                painter = painterResource(item.coverRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The download ring is drawn only on the current card and only when showDownload is true.
        if (index == pagerState.currentPage && item.showDownload?.value == true) {
            PreviewDownloadIcon(item)
        }
    }
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun StyleVideoPreview(
    tabType: PersonaliseTab,
    item: SingleChoiceItem,
    index: Int,
    pagerState: PagerState,
    onItemClick: (SingleChoiceItem) -> Unit,
) {
    val context = LocalContext.current
    // The view is built once with the path known at that time and is not rebuilt if the path
    // changes later. A null path becomes an empty string, although showVideo already requires a
    // non-empty path to reach here.
    val videoView = remember {
        CommonVideoView(item.previewFilePath ?: "", context, loop = true, cornerRadius = 16)
    }
    // This starts from the player's active state and is refreshed after every start or pause.
    // Alpha 0 hides an inactive view but keeps it attached.
    val videoVisible = remember {
        mutableStateOf(videoView.isActive())
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(if (videoVisible.value) 1.0F else 0.0F)
    ) {
        AndroidView(
            factory = { FrameLayout(it) },
            modifier = Modifier.fillMaxSize(),
            update = { container ->
                if (videoView.parent == null) {
                    container.addView(videoView)
                }
            },
        )
    }
    // Collecting the play state as Compose state makes the effect below re-run on each player
    // state change, so videoVisible tracks the real playback state.
    val playState = videoView.playerClient.playStateFlow().collectAsState()
    LaunchedEffect(pagerState.currentPage, playState.value) {
        // Only the current page calls start(true); every other page pauses, so at most the centred
        // card plays.
        if (index == pagerState.currentPage) {
            videoView.start(true)
        } else {
            videoView.pause()
        }
        videoVisible.value = videoView.isActive()
    }
}

@Composable
fun StyleNameAndLabel(
    modifier: Modifier,
    item: SingleChoiceItem,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Space(4.dp)
        Text(
            text = item.title,
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = appFontFamily,
            lineHeight = 18.sp,
        )
        Space(2.dp)
        // The whole label and count row is left out when countText is empty.
        if (item.countText.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val labelType = item.labelType
                // labelType 1 shows the hot label and any other positive value shows the new
                // label. Zero or a negative value shows no icon and no spacer.
                if (labelType > 0) {
                    Image(
                        painter = painterResource(
                            if (labelType == 1) R.drawable.icon_func_hot_label else R.drawable.icon_func_new_label
                        ),
                        contentDescription = "label",
                    )
                    Space(4.dp)
                }
                Text(
                    text = stringResource(2131953123, item.countText),
                    color = Color(0x99FFFFFF),
                    fontSize = 12.sp,
                    fontFamily = appFontFamily,
                    lineHeight = 15.sp,
                )
            }
        }
    }
}

@Composable
fun BoxScope.PreviewDownloadIcon(
    item: SingleChoiceItem,
) {
    Box(
        modifier = Modifier
            .padding(14.dp)
            .align(Alignment.BottomEnd)
            .size(28.dp)
    ) {
        // A null progress state draws the ring at 0f.
        CircleProgress(
            Modifier
                .size(28.dp)
                .align(Alignment.Center)
                .clip(CircleShape),
            item.progress?.value ?: 0f,
        )
        // The download icon sits over the ring unless downloading is true, so only the ring shows
        // while a download runs.
        if (item.downloading?.value != true) {
            Image(
                painter = painterResource(R.drawable.icon_res_download),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(22.dp),
            )
        }
    }
}
