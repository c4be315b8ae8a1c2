/*
 * Builds a two-page share screen in Compose. Page 0 shows a decorated song card, a button to
 * change the words, a strip for picking the card style and a row of share targets. Page 1 shows an
 * audio preview with its own row of share targets. ShareMusicPage reads everything from
 * ShareViewModel's sharePageState and sharePageInfo, and each user action goes back as a
 * ShareAction sent through model.dispatch. The page background follows the card on page 0 and
 * turns dark gray on page 1, but only once the pager has stopped moving.
 */
package com.raldanor.musicplayer.ui.share

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.CommonImage
import com.raldanor.base.HorizontalWeightSpacer
import com.raldanor.base.LoadingDialog
import app.compose.LoadingView
import app.compose.Space as SizedSpacer
import com.raldanor.base.VerticalWeightSpacer
import com.raldanor.base.ViewToBitmap
import com.raldanor.base.clickableRipple
import com.raldanor.base.clickableSingle
import com.raldanor.base.customTabIndicatorOffset
import com.raldanor.base.dp2px
import com.raldanor.base.isSpecialLanguage
import com.raldanor.base.navigationBarsPaddingCompat
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import common.LanguageManager
import app.dallezo.rememberViewModelStoreOwner
import entity.CardInfo
import entity.SharePageState
import kotlinx.coroutines.launch
import theme.CardImages
import theme.ShareImages
import app.theme.getThemeState as currentTheme

/**
 * Draws one fixed 75×100 dp preview for each entry in ShareViewModel.cardInfoList. The entry equal
 * to cardInfo is dimmed to 0.3 alpha and gets a check mark, and tapping any preview passes that
 * entry to onClick. Spacers weighted 16 sit at both ends and 9 between neighbours, so the leftover
 * width keeps that 16:9 ratio. This lets the strip fit any screen width without scrolling.
 */
@Composable
fun CardTypeList(cardInfo: CardInfo, onClick: (CardInfo) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        HorizontalWeightSpacer(16f)
        val cardInfoList = ShareViewModel.cardInfoList
        for (index in 0 until ShareViewModel.cardInfoList.size) {
            val info = cardInfoList[index]
            // clickableSingle is applied before size, so the whole 75×100 dp box is the touch
            // target.
            Box(
                modifier = Modifier
                    .clickableSingle { onClick(info) }
                    .size(75.dp, 100.dp)
            ) {
                // The selection test uses CardInfo equality, so the dimming follows whatever
                // equals() CardInfo has.
                Image(
                    painter = painterResource(id = info.previewRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(if (info == cardInfo) 0.3f else 1f),
                    contentScale = ContentScale.FillBounds
                )
                // With offsetX of 0 the tag is centred at the top, and offsetY is only a top
                // padding. With any other offsetX it is pinned to the top start and shifted by
                // offsetX/offsetY dp.
                Image(
                    painter = painterResource(id = CardImages.previewTag),
                    contentDescription = null,
                    modifier = Modifier
                        .alpha(if (info == cardInfo) 0.3f else 1f)
                        .padding(start = info.offsetX.dp, top = info.offsetY.dp)
                        .size(16.15.dp, 4.3.dp)
                        .align(if (info.offsetX == 0) Alignment.TopCenter else Alignment.TopStart)
                )
                // The check mark is only added for the selected entry, 25 dp below the top and
                // centred horizontally.
                if (info == cardInfo) {
                    Image(
                        painter = painterResource(id = ShareImages.selected),
                        contentDescription = "selected",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 25.dp)
                            .size(32.dp)
                    )
                }
            }
            // The 9-weight gap is skipped after the last entry so only the 16-weight end spacer
            // follows it.
            if (index != cardInfoList.lastIndex) {
                HorizontalWeightSpacer(9f)
            }
        }
        HorizontalWeightSpacer(16f)
    }
}

/**
 * Pill-shaped button with a refresh icon and the change_words label. It only calls onClick, and
 * what the words change to is decided by the caller.
 */
@Composable
fun ChangeBtn(onClick: () -> Unit) {
    // Modifier order matters here. The clip comes first so the ripple from clickableRipple stays
    // inside the circle, and padding comes last so the 8/6 dp inset lies inside the 10%-alpha
    // white background.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .clickableRipple(onClick = onClick)
            .background(Color(0x1AFFFFFF))
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        // size(16.dp) is applied before padding(end = 4.dp), so the element stays 16 dp wide but
        // the icon is drawn in the remaining 12 dp. The 4 dp acts as the gap before the text.
        Image(
            painter = painterResource(id = ShareImages.refresh),
            contentDescription = "refresh",
            modifier = Modifier
                .size(16.dp)
                .padding(end = 4.dp)
        )
        Text(
            text = stringResource(id = R.string.change_words),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * First card style: a background image, a disk graphic with the round cover in its centre, a
 * gradient text line, the song name, and a bottom row with the logo on the left and the brand mark
 * on the right. Every fixed size is multiplied by radio, and the four weighted spacers (29, 21,
 * 21, 23) share the height left over inside the aspect-ratio box.
 */
@Composable
fun MusicCard1(
    audioName: String, textRes: Int, audioId: String
) {
    // 按屏幕宽度缩放卡片
    val radio = (ScreenUtils.screenWidth - dp2px(100)) * 1.0f / dp2px(260)
    // radio scales the 260 dp design to the screen. For example, if the screen is 1080 px wide,
    // dp2px(100) is 300 and dp2px(260) is 780, then (1080 − 300) / 780 = 1.0. remember has no
    // keys, so the logo size is worked out once while the card stays in composition.
    val logoSize = remember { cardSize(false, radio) }
    // aspectRatio takes width over height, so the height is the width divided by 0.74927956. At
    // radio 1.0 that is 260 dp wide and about 347 dp tall, and the same box is used by every card
    // style.
    Box(
        modifier = Modifier
            .width(260.dp * radio)
            .aspectRatio(0.74927956f)
    ) {
        Image(
            painter = painterResource(id = ShareImages.card1Bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalWeightSpacer(29f)
            // The disk is 177·radio dp square, and the cover on top is 90·radio dp, clipped to a
            // circle and centred.
            Box(modifier = Modifier.size(177.dp * radio)) {
                Image(
                    painter = painterResource(id = ShareImages.card1Disk),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                CommonImage(
                    data = audioId,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(90.dp * radio)
                        .align(Alignment.Center),
                    placeholder = -1
                )
            }
            VerticalWeightSpacer(21f)
            // The words come from textRes, at most two lines, and are painted with a horizontal
            // gradient brush instead of a flat colour.
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    brush = Brush.horizontalGradient(
                        0f to Color(0xFF6488FF),
                        1f to Color(0xFFF235FF)
                    )
                )
            )
            SizedSpacer(8.dp)
            Text(
                text = audioName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            VerticalWeightSpacer(21f)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The logo uses the smaller cardSize variant, padded 24 dp from the start. The
                // weight-1 spacer pushes the brand mark to the end, inset 26 dp.
                Image(
                    painter = painterResource(id = ShareImages.logo),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .size(logoSize.first, logoSize.second),
                    contentScale = ContentScale.FillBounds,
                    alpha = 0.6f
                )
                HorizontalWeightSpacer(1f)
                Image(
                    painter = painterResource(id = ShareImages.brand),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 26.dp)
                        .size(68.dp * radio, 23.dp * radio),
                    contentScale = ContentScale.FillBounds
                )
            }
            VerticalWeightSpacer(23f)
        }
    }
}

/**
 * Second card style: a flat near-black background, a large 232·radio dp disk with a small 64·radio
 * dp round cover, the song name and the words on one line each, and the same logo and brand row as
 * the first card.
 */
@Composable
fun MusicCard2(
    audioName: String, textRes: Int, audioId: String
) {
    val radio = (ScreenUtils.screenWidth - dp2px(100)) * 1.0f / dp2px(260)
    val logoSize = remember { cardSize(false, radio) }
    // background comes before width, but it still fills the same final box because width and
    // aspectRatio set the measured size.
    Box(
        modifier = Modifier
            .background(Color(0xFF181818))
            .width(260.dp * radio)
            .aspectRatio(0.74927956f)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalWeightSpacer(8f)
            Box(modifier = Modifier.size(232.dp * radio)) {
                Image(
                    painter = painterResource(id = ShareImages.card2Disk),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // The top padding of 6 dp is inside the centred element, so the element is
                // 64·radio + 6 dp tall. The round cover therefore sits 3 dp below the disk's true
                // centre.
                CommonImage(
                    data = audioId,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 6.dp)
                        .clip(CircleShape)
                        .size(64.dp * radio),
                    placeholder = -1
                )
            }
            VerticalWeightSpacer(7f)
            Text(
                text = audioName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            SizedSpacer(5.dp)
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0xFFFFCB62),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalWeightSpacer(26f)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = ShareImages.logo),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .size(logoSize.first, logoSize.second),
                    contentScale = ContentScale.FillBounds,
                    alpha = 0.4f
                )
                HorizontalWeightSpacer(1f)
                Image(
                    painter = painterResource(id = ShareImages.brand),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .size(68.dp * radio, 23.dp * radio),
                    contentScale = ContentScale.FillBounds
                )
            }
            VerticalWeightSpacer(12f)
        }
    }
}

/**
 * Third card style: the larger logo at the top, a square cover with 8 dp rounded corners that uses
 * a placeholder image, the song name (up to two lines), the dimmer words line and a larger
 * 88×30·radio dp brand mark at the bottom, all centred.
 */
@Composable
fun MusicCard3(
    audioName: String, textRes: Int, audioId: String
) {
    val radio = (ScreenUtils.screenWidth - dp2px(100)) * 1.0f / dp2px(260)
    // cardSize(true, …) picks the larger logo pair. For example, at radio 1.0 and not "es" or a
    // special language it gives 67.5×18 dp, where the smaller variant gives 56×15 dp.
    val logoSize = remember { cardSize(true, radio) }
    Box(
        modifier = Modifier
            .width(260.dp * radio)
            .aspectRatio(0.74927956f)
    ) {
        Image(
            painter = painterResource(id = ShareImages.card3Bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalWeightSpacer(24f)
            // The logo sits alone in the column, so it is centred horizontally by the column's
            // alignment.
            Image(
                painter = painterResource(id = ShareImages.logo),
                contentDescription = null,
                modifier = Modifier.size(logoSize.first, logoSize.second),
                contentScale = ContentScale.FillBounds,
                alpha = 0.8f
            )
            VerticalWeightSpacer(18f)
            // Unlike the first two cards, a missing cover here falls back to
            // ShareImages.coverPlaceholder.
            CommonImage(
                data = audioId,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(128.dp * radio),
                placeholder = ShareImages.coverPlaceholder
            )
            VerticalWeightSpacer(20f)
            Text(
                text = audioName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            SizedSpacer(5.dp)
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0x99FFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalWeightSpacer(50f)
            Image(
                painter = painterResource(id = ShareImages.brand),
                contentDescription = null,
                modifier = Modifier.size(88.dp * radio, 30.dp * radio),
                contentScale = ContentScale.FillBounds
            )
            VerticalWeightSpacer(20f)
        }
    }
}

/**
 * Fourth card style: like the third, but everything is start-aligned inside 20 dp side padding.
 * The cover is smaller (110·radio dp, 4 dp corners) and the brand mark uses the 68×23·radio dp
 * size.
 */
@Composable
fun MusicCard4(
    audioName: String, textRes: Int, audioId: String
) {
    val radio = (ScreenUtils.screenWidth - dp2px(100)) * 1.0f / dp2px(260)
    val logoSize = remember { cardSize(true, radio) }
    Box(
        modifier = Modifier
            .width(260.dp * radio)
            .aspectRatio(0.74927956f)
    ) {
        Image(
            painter = painterResource(id = ShareImages.card4Bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // No horizontalAlignment is given, so the children line up at the start edge after the 20
        // dp padding, and both texts use TextAlign.Start to match.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
        ) {
            VerticalWeightSpacer(34f)
            Image(
                painter = painterResource(id = ShareImages.logo),
                contentDescription = null,
                modifier = Modifier.size(logoSize.first, logoSize.second),
                contentScale = ContentScale.FillBounds,
                alpha = 0.6f
            )
            VerticalWeightSpacer(28f)
            // The cover uses the same placeholder fallback as the third card.
            CommonImage(
                data = audioId,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .size(110.dp * radio),
                placeholder = ShareImages.coverPlaceholder
            )
            VerticalWeightSpacer(28f)
            Text(
                text = audioName,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            SizedSpacer(4.dp)
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier.fillMaxWidth(),
                color = Color(0x99FFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalWeightSpacer(44f)
            Image(
                painter = painterResource(id = ShareImages.brand),
                contentDescription = null,
                modifier = Modifier.size(68.dp * radio, 23.dp * radio),
                contentScale = ContentScale.FillBounds
            )
            VerticalWeightSpacer(23f)
        }
    }
}

/**
 * Page 0 of the pager. It shows the card picked by state.cardInfo.type, the change-words button,
 * the style strip and the card share row. Each user action is forwarded through one of the four
 * callbacks and none is handled here.
 */
@Composable
fun MusicCardContent(
    state: SharePageState,
    audioName: String,
    audioId: String,
    shareAppList: List<ShareAppInfo>?,
    onGenBitmap: (bitmap: Bitmap) -> Unit,
    onShareApp: (ShareAppInfo) -> Unit,
    onChangeBtn: () -> Unit,
    onSelect: (CardInfo) -> Unit
) {
    // 消费掉剩余的滚动和惯性，不再向外层传递
    val nestedScrollConnection = remember {
        // Returning all of available from both callbacks marks any leftover scroll and fling as
        // used. Horizontal overscroll from the app row therefore never reaches the
        // HorizontalPager, and hitting the end of the row does not flip the page.
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                available

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
        }
    }
    // The Column itself does not scroll. The nestedScroll modifier only sits between its scrolling
    // children and the pager.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalWeightSpacer(16f)
        Box {
            // The visible card is clipped to 12 dp corners. A type outside 0..3 shows nothing.
            Box(modifier = Modifier.clip(RoundedCornerShape(12.dp))) {
                // 根据不同的卡片类型展示不同的布局
                when (state.cardInfo.type) {
                    0 -> MusicCard1(audioName, state.textRes, audioId)
                    1 -> MusicCard2(audioName, state.textRes, audioId)
                    2 -> MusicCard3(audioName, state.textRes, audioId)
                    3 -> MusicCard4(audioName, state.textRes, audioId)
                    else -> {}
                }
            }
            // While state.genBitmap is true, a second copy of the same card is composed inside
            // ViewToBitmap, layered over the visible one. Its callback forwards the Bitmap it
            // gives to onGenBitmap. The copy repeats the same type switch so the image matches the
            // card on screen, but it is outside the rounded clip.
            if (state.genBitmap) {
                ViewToBitmap("1", { onGenBitmap(it) }) {
                    when (state.cardInfo.type) {
                        0 -> MusicCard1(audioName, state.textRes, audioId)
                        1 -> MusicCard2(audioName, state.textRes, audioId)
                        2 -> MusicCard3(audioName, state.textRes, audioId)
                        3 -> MusicCard4(audioName, state.textRes, audioId)
                        else -> {}
                    }
                }
            }
        }
        VerticalWeightSpacer(8f)
        ChangeBtn(onClick = onChangeBtn)
        VerticalWeightSpacer(20f)
        CardTypeList(cardInfo = state.cardInfo, onClick = onSelect)
        VerticalWeightSpacer(20f)
        // A null list becomes an empty row, so the strip still shows its background and padding
        // with no items.
        AppList(data = shareAppList ?: emptyList()) {
            onShareApp(it)
        }
    }
}

/**
 * One share target: a 56 dp translucent circle holding the app icon, with the app name below. The
 * whole column, including 16 dp of side padding, is the tap area and passes the ShareAppInfo to
 * onItemClick.
 */
@Composable
fun ShareAppItem(
    modifier: Modifier,
    it: ShareAppInfo,
    color: Color = Color(0x99FFFFFF),
    onItemClick: (ShareAppInfo) -> Unit
) {
    Column(
        modifier = modifier
            .clickableSingle { onItemClick(it) }
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 把应用图标绘制成位图
        val icon = it.icon
        // The Drawable is drawn into a new ARGB_8888 Bitmap at its own intrinsic size. This runs
        // on every recomposition of the item because the result is not remembered.
        val bitmap: Bitmap? = if (icon != null) {
            Bitmap.createBitmap(icon.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888).also { created ->
                val canvas = Canvas(created)
                // The bounds must be set before draw. They are set to the full canvas so the icon
                // fills the bitmap instead of drawing at whatever bounds it had before.
                icon.setBounds(0, 0, canvas.width, canvas.height)
                icon.draw(canvas)
            }
        } else {
            null
        }
        Box(
            modifier = Modifier
                .background(Color(0x1AFFFFFF), CircleShape)
                .size(56.dp)
        ) {
            // A converted icon is shown at 38 dp when useLargeIcon() is true and 32 dp otherwise.
            // With no icon, the theme's defaultAppIcon is shown at 32 dp.
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(if (it.useLargeIcon()) 38.dp else 32.dp)
                        .align(Alignment.Center)
                )
            } else {
                Image(
                    painter = painterResource(id = currentTheme().defaultAppIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center)
                )
            }
        }
        SizedSpacer(4.dp)
        Text(
            text = it.name,
            color = color,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Entry screen. It starts loading for audioId, hosts the two-page pager with a close button and
 * tab row, and shows a blocking dialog while sharePageState.showDialog is set. onBack is called
 * both by the system back action and by the close icon.
 */
@Composable
fun ShareMusicPage(
    audioId: String,
    initialPage: Int,
    model: ShareViewModel = run {
        // The default model comes from a view-model store owner named by
        // LocalLifecycleOwner.hashCode() joined with ShareViewModel's class name. This only
        // applies when the caller does not pass its own model.
        val owner = rememberViewModelStoreOwner(
            LocalLifecycleOwner.hashCode().toString() + "_" + ShareViewModel::class.java.name,
            true
        )
        // When the owner has a default factory, its creation extras are passed on. Otherwise
        // CreationExtras.Empty is used.
        viewModel(
            modelClass = ShareViewModel::class.java,
            viewModelStoreOwner = owner,
            extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
    },
    onBack: () -> Unit,
) {
    // Keyed on audioId, so Init is sent once when the screen enters composition and again only if
    // a different audioId is passed in.
    LaunchedEffect(audioId) {
        model.dispatch(ShareAction.Init(audioId))
    }
    val scope = rememberCoroutineScope()
    // The page count is fixed at 2. initialPage 0 opens the card page and 1 opens the audio page.
    val pagerState = rememberPagerState(initialPage = initialPage) { 2 }
    // System back is taken over here and only calls onBack, so the pager is not stepped back a
    // page first.
    BackHandler {
        onBack()
    }
    // Starts black, and is only set by the effect below.
    var bgColor by remember {
        mutableStateOf(Color.Black)
    }
    // 翻页停止后再切换背景色
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress, model.sharePageState.cardInfo) {
        // The effect restarts whenever the page, the scrolling flag or the selected card changes,
        // but it only writes the colour when the pager is idle. For example, swiping from the card
        // page to page 1 keeps the card's bgColor until the swipe settles, then switches to
        // 0xFF161616.
        if (!pagerState.isScrollInProgress) {
            bgColor = if (pagerState.currentPage == 1) Color(0xFF161616) else model.sharePageState.cardInfo.bgColor
        }
    }
    // The draggable state does nothing with its delta. It just claims vertical drags on this Box,
    // so they stop here instead of going to an outer gesture handler. The status and navigation
    // bar paddings keep the content clear of system bars while the colour fills behind them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .draggable(rememberDraggableState { }, Orientation.Vertical)
            .background(bgColor)
            .statusBarsPadding()
            .navigationBarsPaddingCompat()
    ) {
        // While loading, only LoadingView is shown, so the tabs and pager are not composed until
        // loading ends.
        if (model.sharePageState.loading) {
            LoadingView()
        } else {
            Column {
                SizedSpacer(10.dp)
                Row {
                    Image(
                        painter = painterResource(id = R.drawable.icon_dialog_close),
                        contentDescription = "close",
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clickableRipple(24.dp) { onBack() }
                            .size(48.dp),
                        contentScale = ContentScale.Inside
                    )
                    // The tab row takes the width left between the close icon and the trailing
                    // spacer. Its indicator is a 24 dp by 4 dp white bar placed from the tab
                    // position at pagerState.currentPage, so it jumps rather than slides during a
                    // swipe.
                    TabRow(
                        selectedTabIndex = pagerState.currentPage,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        backgroundColor = Color.Transparent,
                        contentColor = Color.Transparent,
                        indicator = { tabPositions ->
                            Box(
                                modifier = Modifier
                                    .customTabIndicatorOffset(tabPositions[pagerState.currentPage], 24.dp)
                                    .width(24.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .background(Color.White, RoundedCornerShape(3.dp))
                            )
                        },
                        divider = {}
                    ) {
                        // Each entry in model.tabs is a string resource id. Its index is the pager
                        // page it opens, so tabs and pages must stay in the same order.
                        model.tabs.forEachIndexed { index, tab ->
                            val selected = index == pagerState.currentPage
                            Tab(
                                selected = selected,
                                onClick = {
                                    scope.launch {
                                        // animateScrollToPage suspends, so it runs in the
                                        // composition-scoped coroutine scope. That scope is
                                        // cancelled if the screen leaves composition.
                                        pagerState.animateScrollToPage(index)
                                    }
                                }
                            ) {
                                Text(
                                    text = stringResource(id = tab),
                                    color = if (selected) Color.White else Color(0x99FFFFFF)
                                )
                            }
                        }
                    }
                    // The close icon is 48 dp plus 4 dp padding on each side, which is 56 dp.
                    // Matching it on the right keeps the tabs centred on the screen.
                    SizedSpacer(56.dp)
                }
                // beyondBoundsPageCount = 2 keeps both pages composed while either is shown, so
                // the card page, including any pending ViewToBitmap capture, is not dropped when
                // the audio page is visible.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    beyondBoundsPageCount = 2
                ) { page ->
                    if (page == 1) {
                        // Page 1. A null sharePageInfo gives an empty title and a null app list,
                        // which AudioContent turns into an empty row.
                        AudioContent(
                            audioName = model.sharePageInfo?.audioTitle ?: "",
                            data = model.sharePageInfo?.audioShareApps,
                            onItemClick = { model.dispatch(ShareAction.ShareAudio(it)) }
                        )
                    } else {
                        MusicCardContent(
                            state = model.sharePageState,
                            audioName = model.sharePageInfo?.cardTitle ?: "",
                            audioId = model.sharePageInfo?.coverPath ?: "",
                            shareAppList = model.sharePageInfo?.cardShareApps,
                            onGenBitmap = { model.dispatch(ShareAction.BitmapCreated(it)) },
                            onShareApp = { model.dispatch(ShareAction.ShareCard(it)) },
                            onChangeBtn = { model.dispatch(ShareAction.ChangeWords) },
                            onSelect = { model.dispatch(ShareAction.SelectCard(it)) }
                        )
                    }
                }
            }
        }
    }
    // The dialog is placed after the Box, so it can appear even while the loading view is up. It
    // cannot be cancelled by the user, and its callback only sends CloseDialog.
    if (model.sharePageState.showDialog) {
        LoadingDialog(cancelable = false) {
            model.dispatch(ShareAction.CloseDialog)
        }
    }
}

/**
 * Horizontal scrolling row of share targets on a 20%-alpha black panel with rounded top corners.
 * Items are keyed by position only, and every tap goes straight to onItemClick.
 */
@Composable
fun AppList(
    data: List<ShareAppInfo>,
    onItemClick: (ShareAppInfo) -> Unit,
) {
    // contentPadding adds 16 dp above and below the items inside the panel background, and no side
    // padding because each item carries its own 16 dp.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x33000000), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        contentPadding = PaddingValues(vertical = 16.dp)
    ) {
        // Each item uses ShareAppItem's default label colour.
        items(data) { item ->
            ShareAppItem(
                modifier = Modifier,
                it = item,
                onItemClick = onItemClick
            )
        }
    }
}

/**
 * Page 1 of the pager: a fixed audio picture and the audio name, centred by two equal weight
 * spacers, with the share row at the bottom. It uses the same nested-scroll barrier as the card
 * page, so the app row's overscroll does not turn the pager.
 */
@Composable
fun AudioContent(
    audioName: String,
    data: List<ShareAppInfo>?,
    onItemClick: (ShareAppInfo) -> Unit
) {
    // 消费掉剩余的滚动和惯性，不再向外层传递
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                available

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two weight-1 spacers split the leftover height evenly, so the picture and title sit
        // midway between the tab row and the app list.
        VerticalWeightSpacer(1f)
        Image(
            painter = painterResource(id = R.drawable.pic_share_auido),
            contentDescription = "share audio",
            modifier = Modifier.size(130.dp, 140.dp)
        )
        Text(
            text = audioName,
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 70.dp)
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
        )
        VerticalWeightSpacer(1f)
        // A null list shows an empty panel, in the same way as on the card page.
        AppList(data = data ?: emptyList()) {
            onItemClick(it)
        }
    }
}

/**
 * 获取Logo图片的宽和高
 * @param padding 为true时使用较大的尺寸
 * @param radio 放大缩小系数
 */
fun cardSize(padding: Boolean, radio: Float): Pair<Dp, Dp> {
    // The special-language check runs first, so if it is true the "es" branch is never reached
    // even when the current language is "es".
    if (isSpecialLanguage()) {
        return if (padding) Pair(72.dp * radio, 24.dp * radio) else Pair(54.dp * radio, 19.5.dp * radio)
    }
    // For example, at radio 1.0 with language "es" and padding false, the result is 58.4×20 dp.
    // With padding true it is 73×25 dp.
    return if (LanguageManager.currentLanguage() == "es") {
        if (padding) Pair(73.dp * radio, 25.dp * radio) else Pair(58.4.dp * radio, 20.dp * radio)
    } else {
        if (padding) Pair(67.5.dp * radio, 18.dp * radio) else Pair(56.dp * radio, 15.dp * radio)
    }
}
