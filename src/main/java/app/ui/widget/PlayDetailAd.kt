/*
 * Renders the ad area of the play detail screen: a measured box sizes an ad view, and a news card
 * can take its place. PlayDetailAdSection keeps three MutableState flags (news shown, ad shown,
 * loading). The ad view callbacks and tryLoadAd share and update these flags. tryLoadAd fetches
 * news in a coroutine and, if no ad appeared in the meantime, flips the flags so the ad column
 * fades out and NewsView is composed. NewsView logs its display once and passes clicks back to its
 * caller.
 */
package app.ui.widget

import ad.bottombanner.ComposeAdView
import ad.playdetail.PlayDetailAdLogic
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.pxToDp
import app.compose.showImage
import app.compose.toPxInt
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import news.NewsData
import news.NewsDataManager
import app.dallezo.rememberViewModelStoreOwner
import kotlin.math.min

/**
 * 新闻卡片组件
 */
@Composable
fun NewsView(data: NewsData, onClick: () -> Unit) {
    // Keyed on Unit, so the show event is logged once each time the card enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.musicNews("enter_show", "play_detail", "")
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 18.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp)
    ) {
        VerticalSpacer(height = 12.dp)
        // 新闻封面图，宽高比1.9354838，圆角4dp
        val coverModifier = Modifier.fillMaxWidth().aspectRatio(1.9354838f).background(
            Color(0xFF8A8A8A)).clip(RoundedCornerShape(4.dp)
        )
        Box(modifier = coverModifier) { // 封面加载成功前显示占位
            // Stays true until the image reports success, so the placeholder covers the gray box
            // while loading and after a failed load.
            val showCover = remember { mutableStateOf(true) }
            showImage(
                model = data.imageUrl,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)),
                defaultWidth = -1,
                placeholder = R.drawable.icon_news_default_cover,
                onSuccess = {
                    showCover.value = false
                }
            )
            if (showCover.value) {
                NewsImagePlaceholder()
            }
        }
        VerticalSpacer(height = 8.dp)
        // 新闻标题设置14.sp，黑色，最多2行
        Text(text = data.title.orEmpty(), modifier = Modifier.fillMaxWidth(), color = Color.Black, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
        VerticalSpacer(height = 8.dp)
        // 广告提示文案设置12.sp，位于左下角
        Box(modifier = Modifier.fillMaxWidth()) {
            // The tip and the button share one Box. The button is inset 72dp on each side, which
            // leaves room at the bottom-left for the tip.
            Text(text = PlayDetailAdLogic.adTipText.value, modifier = Modifier.align(Alignment.BottomStart), color = Color(0x66000000), fontSize = 12.sp)
            // 查看新闻按钮
            CommonButton(text = stringResource(R.string.show_news_panel), modifier = Modifier.fillMaxWidth().padding(horizontal = 72.dp).height(40.dp), onClick = onClick)
        }
        VerticalSpacer(height = 12.dp)
    }
}

/**
 * 广告区域，包含广告组件和新闻区域
 */
@Composable
fun PlayDetailAdSection(data: FolderUiState) {
    // Measured pixel size as (width, height). It stays (0, 0) until the first layout, which keeps
    // the ad view out of composition until then.
    val adSectionSizeState = remember { mutableStateOf(Pair(0, 0)) }
    // 测量广告区域可用尺寸
    Box(modifier = Modifier.padding(horizontal = 18.dp).padding(bottom = 30.dp).aspectRatio(1.2f).onGloballyPositioned {
        adSectionSizeState.value = Pair(it.size.width, it.size.height)
    })
    val playDetailAdHelperScope = rememberCoroutineScope()
    // News shows from the start only when ads are enabled, the data has no ad object and news is
    // already present. Otherwise tryLoadAd may switch it on later.
    val showNewsState = remember { mutableStateOf(PlayDetailAdLogic.isAdEnabled() && !data.hasAdObj() && data.news != null) }
    val adShownState = remember { mutableStateOf(data.hasAdObj()) }
    // Loading flag passed to ComposeAdView. It starts on whenever news is hidden and is cleared by
    // tryLoadAd when news takes over.
    val showLoadingState = remember { mutableStateOf(!showNewsState.value) }
    val musicViewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    // 新闻组件
    if (PlayDetailAdLogic.canShowAd() && showNewsState.value) {
        data.news?.let {
            NewsView(data = it, onClick = {
                musicViewModel.dispatch(UiRequest.ShowNewsDetailPage(true))
            })
        }
    }
    // 展示新闻时淡出广告区域
    val newsAlpha by animateFloatAsState(
        targetValue = if (PlayDetailAdLogic.isAdEnabled() && !showNewsState.value) 1f else 0f, animationSpec = tween(durationMillis = 500), label = ""
    )
    // Alpha is 1 only while ads are enabled and news is hidden. When news turns on, the ad column
    // fades to 0 over 500ms but remains in the layout.
    Column(modifier = Modifier.alpha(newsAlpha)) {
        // 广告组件
        if (PlayDetailAdLogic.canShowAd() && adSectionSizeState.value.first > 0) {
            // 按可用尺寸计算广告缩放比例
            val adWidthToHeightRatio = remember {
                // remember has no key, so the scale is computed once from the first nonzero
                // measurement and later size changes do not update it. Example, if toPxInt gives
                // 72, 900 and 750 for 24, 300 and 250: a 1080x900 box keeps the padding because
                // 1008 > 900, and min(1008/900, 828/750) = min(1.12, 1.104) = 1.104.
                val width = adSectionSizeState.value.first
                // Padding is subtracted only when the width still exceeds the 300 base after
                // removing it. Otherwise the ad uses the full width.
                val cardHorizontalPadding = if (width * 1f - toPxInt(24) > toPxInt(300)) toPxInt(24) else 0
                // Taking the smaller of the width and height scales keeps a 300 by 250 base inside
                // both bounds.
                min((width * 1f - cardHorizontalPadding) / toPxInt(300), (adSectionSizeState.value.second * 1f - cardHorizontalPadding) / toPxInt(250))
            }
            ComposeAdView(modifier = Modifier.padding(horizontal = 18.dp).fillMaxWidth().heightIn(max = pxToDp(adSectionSizeState.value.second).dp), showState = showLoadingState, data = data, layoutId = R.layout.layout_ad_play_detail, scaleFactor = adWidthToHeightRatio, onAdLoaded = {
                adShownState.value = it
                if (!it && !NetworkMonitor.isNetworkAvailable()) {
                    // Falls back to news only when the ad did not show and the network is
                    // unavailable.
                    tryLoadAd(adShownState, data, playDetailAdHelperScope, showLoadingState, showNewsState)
                }
            }, onAdFailed = {
                if (!it) {
                    tryLoadAd(adShownState, data, playDetailAdHelperScope, showLoadingState, showNewsState)
                }
            })
        }
        // 广告提示
        if (!showNewsState.value && PlayDetailAdLogic.adTipText.value.isNotEmpty()) {
            VerticalSpacer(height = 6.dp)
            Row(modifier = Modifier.align(Alignment.End).padding(end = 18.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(R.drawable.icon_ad), contentDescription = "ad")
                VerticalSpacer(height = 6.dp)
                Text(text = PlayDetailAdLogic.adTipText.value, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
            }
        }
    }
}

/**
 * Acts only when no ad is shown, no news is held, fetching is allowed and the play detail switch
 * is on. If any check fails, it returns without changing state.
 */
fun tryLoadAd(
    adShownState: MutableState<Boolean>, data: FolderUiState, playDetailAdHelperScope: CoroutineScope, showLoadingState: MutableState<Boolean>, showNewsState: MutableState<Boolean>
) {
    // 广告未展示且没有新闻时请求新闻
    if (!adShownState.value && data.news == null) {
        if (NewsDataManager.canFetch()) {
            if (NewsDataManager.newsConfig.value.playDetailSwitch.value) {
                playDetailAdHelperScope.launch {
                    // 新闻请求完成且广告仍未展示时切换为新闻
                    NewsDataManager.loadPlayDetailNews(data)
                    // Checked after the suspension because an ad may have loaded while news was
                    // being fetched. This relies on loadPlayDetailNews having filled data.news.
                    if (data.news != null && !adShownState.value) {
                        showLoadingState.value = false
                        // Turning news on fades the ad column out and composes NewsView in
                        // PlayDetailAdSection.
                        showNewsState.value = true
                    }
                }
            }
        }
    }
}
