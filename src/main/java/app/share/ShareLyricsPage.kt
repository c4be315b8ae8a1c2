/*
 * Builds the Compose screens for sharing chosen lyric lines as an image, plus the small helpers
 * they use. ShareLyricsPage starts loading lyrics once, then shows either the selection page (page
 * 0) or the post page (viewModel.postPage) based on viewState.page, and back moves from the post
 * page to page 0 before leaving. On the post page, PostContent inflates one of five XML layouts
 * chosen by state.style and fills it with the cover, title, singer and selected lines. Picking a
 * share channel stores it and sets sharing to true. That starts each layout's capture effect,
 * which renders the scroll view's child to a bitmap and passes it to shareImage, while a
 * non-cancelable loading dialog stays up as long as sharing is true.
 */
package app.share

import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.load
import com.raldanor.musicplayer.R
import app.share.PageTitleBar
import app.share.previewFrame
import androidx.compose.ui.res.stringResource as stringRes
import app.share.unitSize
import androidx.compose.foundation.layout.statusBarsPadding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.draw.alpha
import app.dallezo.rememberViewModelStoreOwner
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.compose.CommonButton
import app.compose.WidthSpacer
import app.login.LoadingDialog
import app.compose.LoadingView
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable as clickableNoRipple
import app.compose.getLocalizedString as getAppString
import app.compose.autoMirror
import androidx.compose.foundation.layout.navigationBarsPadding
import app.compose.rippleClickable

/**
 * Shows the available share channels in a horizontal row, and each ShareChannelItem passes its
 * channel to onClick.
 */
@Composable
fun ShareTagRow(list: List<ShareChannel>, onClick: (ShareChannel) -> Unit) {
    // An empty channel list counts as still loading, so a white spinner fills a 104dp box and
    // there is no separate "no channels" state.
    if (list.isEmpty()) {
        Box(modifier = Modifier.fillMaxWidth().height(104.dp)) { LoadingView(color = Color.White) }
    } else {
        LazyRow(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = 16.dp)) {
            items(list) { item -> ShareChannelItem(item, onClick) }
        }
    }
}

/**
 * Style values 0 to 4 map to layout_lyrics_share_1 to layout_lyrics_share_5, and any other value
 * draws nothing. Each branch inflates and fills its view once inside remember. Title, singer,
 * cover and lines are read only at that moment, and only mainColor (styles 0 and 2) and
 * blurCoverBitmap (style 4) are applied again later. Switching style drops the old branch, so
 * returning to a style inflates a fresh view.
 */
@Composable
fun PostContent(state: ShareLyricsViewState, list: List<String>, onCapture: (Bitmap?) -> Unit) {
    val context = LocalContext.current
    val songName = state.songName; val singer = state.singer
    // Every style shares this modifier, which adds 46dp of horizontal padding around the preview.
    val previewModifier = Modifier.padding(horizontal = 46.dp).fillMaxWidth()
    when (state.style) {
        0 -> {
            // The layout is inflated with a null parent, so the root's layout_* attributes are not
            // applied, and AndroidView gives it its own size instead.
            val view = remember {
                LayoutInflater.from(context).inflate(R.layout.layout_lyrics_share_1, null).also { view ->
                    bindCoverAndLogo(state, view)
                    view.findViewById<TextView>(R.id.tv_title)?.text = songName
                    // A missing or default singer name hides the singer view rather than showing
                    // the placeholder text.
                    if (isDefaultSingerName(singer)) view.findViewById<TextView>(R.id.tv_singer)?.visibility = View.GONE
                    else view.findViewById<TextView>(R.id.tv_singer)?.text = singer
                    // Styles 0, 2 and 4 use white lyric text, while styles 1 and 3 use near-black
                    // 0xFF1A1A1A.
                    fillLyricLines(list, view, Color.White)
                }
            }
            // Keyed on mainColor, so the background is repainted whenever a color arrives after
            // inflation. A null color keeps the layout's own background.
            LaunchedEffect(state.mainColor) {
                val color = state.mainColor
                if (color != null) view.findViewById<View>(R.id.bg_main_color)?.setBackgroundColor(color.toArgb())
            }
            // Runs whenever sharing changes, including on first composition if it is already true,
            // and captures only while it is true.
            LaunchedEffect(state.sharing) { if (state.sharing) scrollToTop(view, onCapture) }
            // The factory returns the remembered instance, so the captured view and the shown view
            // are the same object.
            AndroidView(factory = { view }, modifier = previewModifier)
        }
        1 -> {
            val view = remember {
                LayoutInflater.from(context).inflate(R.layout.layout_lyrics_share_2, null).also { view ->
                    bindCoverAndLogo(state, view)
                    view.findViewById<TextView>(R.id.tv_title)?.text = songName
                    if (isDefaultSingerName(singer)) view.findViewById<TextView>(R.id.tv_singer)?.visibility = View.GONE
                    else view.findViewById<TextView>(R.id.tv_singer)?.text = singer
                    fillLyricLines(list, view, Color(0xFF1A1A1A))
                }
            }
            LaunchedEffect(state.sharing) { if (state.sharing) scrollToTop(view, onCapture) }
            AndroidView(factory = { view }, modifier = previewModifier)
        }
        2 -> {
            val view = remember {
                LayoutInflater.from(context).inflate(R.layout.layout_lyrics_share_3, null).also { view ->
                    bindCoverAndLogo(state, view)
                    view.findViewById<TextView>(R.id.tv_title)?.text = songName
                    if (isDefaultSingerName(singer)) view.findViewById<TextView>(R.id.tv_singer)?.visibility = View.GONE
                    else view.findViewById<TextView>(R.id.tv_singer)?.text = "\u2014\u2014$singer"
                    fillLyricLines(list, view, Color.White)
                }
            }
            LaunchedEffect(state.mainColor) {
                val color = state.mainColor
                if (color != null) view.findViewById<View>(R.id.bg_main_color)?.setBackgroundColor(color.toArgb())
            }
            LaunchedEffect(state.sharing) { if (state.sharing) scrollToTop(view, onCapture) }
            AndroidView(factory = { view }, modifier = previewModifier)
        }
        3 -> {
            val view = remember {
                LayoutInflater.from(context).inflate(R.layout.layout_lyrics_share_4, null).also { view ->
                    bindCoverAndLogo(state, view)
                    view.findViewById<TextView>(R.id.tv_title)?.text = songName
                    if (isDefaultSingerName(singer)) view.findViewById<TextView>(R.id.tv_singer)?.visibility = View.GONE
                    else view.findViewById<TextView>(R.id.tv_singer)?.text = singer
                    fillLyricLines(list, view, Color(0xFF1A1A1A))
                }
            }
            LaunchedEffect(state.sharing) { if (state.sharing) scrollToTop(view, onCapture) }
            AndroidView(factory = { view }, modifier = previewModifier)
        }
        4 -> {
            val view = remember {
                LayoutInflater.from(context).inflate(R.layout.layout_lyrics_share_5, null).also { view ->
                    bindCoverAndLogo(state, view)
                    view.findViewById<TextView>(R.id.tv_title)?.text =
                        "$songName${if (isDefaultSingerName(singer)) "" else " \u00b7 $singer"}"
                    fillLyricLines(list, view, Color.White)
                }
            }
            // Sets the blurred cover as the layout background once the view model provides it. A
            // null bitmap leaves whatever the layout declares.
            LaunchedEffect(state.blurCoverBitmap) {
                val b = state.blurCoverBitmap
                if (b != null) view.findViewById<ImageView>(R.id.share_bg)?.setImageBitmap(b)
            }
            LaunchedEffect(state.sharing) { if (state.sharing) scrollToTop(view, onCapture) }
            AndroidView(factory = { view }, modifier = previewModifier)
        }
        else -> {}
    }
}

/**
 * Coil's hardware bitmaps are turned off so the cover can still be drawn when drawToBitmap renders
 * the view into a software-backed bitmap. If a layout lacks an id, the safe call skips that view.
 */
fun bindCoverAndLogo(state: ShareLyricsViewState, view: View) {
    view.findViewById<ImageView>(R.id.iv_cover)?.load(state.cover) {
        allowHardware(false)
        placeholder(R.drawable.icon_auto_convert_music_default)
    }
    view.findViewById<ImageView>(R.id.iv_logo)?.setImageResource(R.drawable.icon_home_logo)
}

/**
 * Adds one inflated TextView per lyric line without clearing what is already there, so it should
 * run once per freshly inflated layout, as PostContent does inside remember.
 */
fun fillLyricLines(list: List<String>, view: View, color: Color) {
    view.findViewById<LinearLayout>(R.id.list)?.let {
        it.setHorizontalGravity(Gravity.START)
        // Each row is inflated with a null root and then added, so it gets the LinearLayout's
        // default layout params and the given text color.
        for (item in list) { val tv = LayoutInflater.from(it.context).inflate(R.layout.item_share_lyrics, null) as TextView; tv.text = item; tv.setTextColor(color.toArgb()); it.addView(tv) }
    }
}

/**
 * Lets the user pick lyric lines over a blurred cover. The confirm button switches to the post
 * page, where ShareContent reads the same selectedIndexes.
 */
@Composable
fun SelectLyricsPage(viewModel: ShareLyricsViewModel, onBack: () -> Unit) {
    val state = viewModel.viewState
    // The empty click handler takes taps on bare areas of this full-screen box, with no ripple.
    Box(modifier = Modifier.clickableNoRipple {}.fillMaxSize().navigationBarsPadding().background(Color.Black)) {
        // The bitmap is passed as a lambda, so BackgroundImage reads it and can check whether it
        // has been recycled.
        BackgroundImage { state.blurCoverBitmap }
        Column {
            TitleBar(state.songName, state.singer, onBack)
            val list = viewModel.lyricLines
            // An empty lyricLines list is shown as loading, and the button below stays disabled.
            if (list.isEmpty()) {
                Box(modifier = Modifier.weight(1f, true)) { LoadingView(color = Color.White) }
            } else {
                val listState = rememberLazyListState()
                // Runs once when the list first appears. runCatching swallows any failure from the
                // scroll, such as coerceIn throwing if the list is empty by the time the delay
                // ends.
                LaunchedEffect(Unit) {
                    delay(300)
                    runCatching {
                        // Scroll so the first selected line sits a few rows below the top
                        val first = viewModel.selectedIndexes.firstOrNull() ?: 0
                        // For example, with the first selected index 10 the list scrolls to item
                        // 4, with index 3 it clamps to 0, and with nothing selected it scrolls to
                        // 0.
                        listState.scrollToItem((first - 6).coerceIn(0, viewModel.lyricLines.lastIndex))
                    }
                }
                LazyColumn(modifier = Modifier.weight(1f, true).fillMaxWidth().padding(top = 8.dp), state = listState) {
                    itemsIndexed(viewModel.lyricLines) { index, line -> LyricLineItem(viewModel, index, line) }
                }
            }
            // The button is enabled only when lyrics are loaded and at least one line is selected.
            val selected = viewModel.selectedIndexes.isNotEmpty() && list.isNotEmpty()
            // Clicking it moves viewState to postPage and reports a "share_lyrics" event tagged
            // with viewModel.from.
            CommonButton(
                text = stringRes(2131952449),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 10.dp, bottom = 20.dp)
                    .widthIn(min = 200.dp).heightIn(44.dp, 60.dp),
                contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 4.dp),
                enabled = selected,
                onClick = {
                    viewModel.viewState = viewModel.viewState.copy(page = viewModel.postPage)
                    ShareLyricsViewModel.reportEvent("share_lyrics", viewModel.from, null, null)
                }
            )
        }
    }
}

/**
 * Draws the layers in order: the cover cropped to fill the box, a light black scrim, a 110dp
 * dark-to-clear gradient at the top, and a 315dp clear-to-dark gradient at the bottom.
 */
@Composable
fun BoxScope.BackgroundImage(bitmapProvider: () -> Bitmap?) {
    val bitmap = bitmapProvider.invoke()
    // A null or recycled bitmap is skipped, because drawing a recycled bitmap throws, but the
    // scrim and gradients are still drawn.
    if (bitmap != null && !bitmap.isRecycled) {
        Image(bitmap = bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)))
    Box(
        modifier = Modifier.align(Alignment.TopStart).fillMaxWidth().height(110.dp)
            .background(Brush.verticalGradient(0f to Color(0x80000000), 1f to Color.Transparent))
    )
    Box(
        modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().height(315.dp)
            .background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color(0x99000000)))
    )
}

/**
 * Overlays a back icon at the start on a centered title block. The title may wrap to two lines and
 * the singer is kept to one, both ending with an ellipsis.
 */
@Composable
fun TitleBar(title: String, singer: String, onBack: () -> Unit) {
    Box(modifier = Modifier.statusBarsPadding().fillMaxWidth()) {
        Image(
            painter = painterResource(R.drawable.icon_back),
            contentDescription = "back",
            modifier = Modifier.padding(horizontal = 8.dp).size(40.dp).rippleClickable(radius = 26.dp, onClick = onBack).autoMirror(),
            contentScale = ContentScale.Inside
        )
        // The 48dp side padding matches the icon's 8dp padding plus its 40dp size, so centered
        // text never runs under the back button.
        Column(
            modifier = Modifier.padding(horizontal = 48.dp).padding(top = 8.dp).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title, modifier = Modifier.fillMaxWidth(), color = Color.White, fontSize = unitSize(14),
                fontFamily = appFontFamily, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2
            )
            VerticalSpacer(8.dp)
            Text(
                text = singer, modifier = Modifier.fillMaxWidth(), color = Color(0x99FFFFFF), fontSize = unitSize(14),
                fontFamily = appFontFamily, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }
    }
}

/**
 * Shows the post page: a live preview of the chosen style, the style picker, and the share
 * channels. The title bar's back returns to page 0.
 */
@Composable
fun ShareContent(viewModel: ShareLyricsViewModel) {
    val state = viewModel.viewState
    Column(modifier = Modifier.clickableNoRipple {}.fillMaxSize().navigationBarsPadding().background(Color(0xFF302734))) {
        PageTitleBar(
            titleRes = 2131952238, color = Color.White, action = null,
            onBack = { viewModel.viewState = viewModel.viewState.copy(page = 0) }
        )
        Box(modifier = Modifier.weight(1f, true).fillMaxWidth().previewFrame(), contentAlignment = Alignment.Center) {
            // Lines follow the order selectedIndexes gives them, and any index past the end of
            // lyricLines is dropped.
            val lines = viewModel.selectedIndexes.mapNotNull { viewModel.lyricLines.getOrNull(it) }
            // The captured bitmap, or null, goes to shareImage in viewModelScope, so that work
            // belongs to the view model rather than to this composition.
            PostContent(state, lines) { bitmap -> viewModel.viewModelScope.launch { viewModel.shareImage(bitmap) } }
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(Color(0x33000000), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        ) {
            ShareStyleList(viewModel.styles.value, state.style) {
                // Tapping the style already selected writes nothing, so viewState stays unchanged.
                if (it.id != viewModel.viewState.style) {
                    viewModel.viewState = viewModel.viewState.copy(style = it.id)
                }
            }
            Box(modifier = Modifier.padding(horizontal = 22.dp).height(1.dp).fillMaxWidth().background(Color(0x1AFFFFFF)))
            // The channel must be stored before sharing is set, since setting sharing starts the
            // capture in PostContent.
            ShareTagRow(state.shareApps) {
                viewModel.selectedShareApp = it
                viewModel.viewState = viewModel.viewState.copy(sharing = true)
            }
        }
    }
    // The dialog cannot be cancelled. If it is dismissed anyway, shareImage runs with a null
    // bitmap.
    if (state.sharing) {
        LoadingDialog(
            cancelable = false, color = Color.White,
            onDismiss = { viewModel.viewModelScope.launch { viewModel.shareImage(null) } }
        )
    }
}

/**
 * The view model comes from a store owner keyed by a string built from LocalLifecycleOwner's hash
 * code and the view model's class name.
 */
@Composable
fun ShareLyricsPage(
    viewModel: ShareLyricsViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            "${LocalLifecycleOwner.hashCode()}_${ShareLyricsViewModel::class.java.name}", true
        )
    ),
    audioId: String? = null,
    from: String = "",
    onBack: () -> Unit
) {
    // Runs once. A null or empty audioId closes the page at once. Otherwise from is stored before
    // loading starts, so events reported later carry it.
    LaunchedEffect(Unit) {
        if (audioId.isNullOrEmpty()) onBack()
        else {
            viewModel.from = from
            viewModel.viewModelScope.launch { viewModel.loadLyrics(audioId, from) }
        }
    }
    // From the post page, back returns to selection, and from any other page it leaves the screen.
    BackHandler {
        if (viewModel.viewState.page == viewModel.postPage) {
            viewModel.viewState = viewModel.viewState.copy(page = 0)
        } else {
            onBack()
        }
    }
    // Branches are checked in order, and a page value that is neither 0 nor postPage draws
    // nothing.
    when (viewModel.viewState.page) {
        0 -> SelectLyricsPage(viewModel, onBack = { onBack() })
        viewModel.postPage -> ShareContent(viewModel)
        else -> {}
    }
}

/**
 * Builds a fixed, non-scrolling row of style thumbnails. With 24dp edges and 8dp gaps only between
 * items, five items take 5×56 + 4×8 + 48 = 360dp. The selected one is dimmed to 0.6 alpha and
 * shows a check mark on top.
 */
@Composable
fun ShareStyleList(list: List<ShareLyricsType>, selectedType: Int, onSelect: (ShareLyricsType) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        WidthSpacer(24.dp)
        for (i in list.indices) {
            val item = list[i]
            Box(modifier = Modifier.clickableNoRipple { onSelect(item) }.size(56.dp, 75.dp)) {
                val isSelected = item.id == selectedType
                Image(
                    painter = painterResource(item.icon), contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(if (isSelected) 0.6f else 1f),
                    contentScale = ContentScale.FillBounds
                )
                if (isSelected) {
                    Image(
                        painter = painterResource(R.drawable.icon_share_check), contentDescription = "selected",
                        modifier = Modifier.align(Alignment.Center).size(32.dp)
                    )
                }
            }
            // Leaving out the spacer after the last item keeps the trailing edge at exactly 24dp.
            if (i != list.lastIndex) WidthSpacer(8.dp)
        }
        WidthSpacer(24.dp)
    }
}

// Captures the scroll view's content once it has been laid out; other views report null.
fun scrollToTop(view: View, callback: (Bitmap?) -> Unit) {
    // Only a ScrollView can be captured, so any other root view reports null.
    val group = view as? ScrollView
    if (group != null) {
        // Only the first child is rendered, which is the full content of the scroll view even when
        // it is taller than the screen.
        val child = group.getChildAt(0)
        if (child != null) {
            // post delays drawing until pending layout has run, because drawToBitmap throws on a
            // view that has not been laid out. The callback then fires later on the main thread.
            child.post { callback.invoke(child.drawToBitmap()) }
            return
        }
    }
    callback.invoke(null)
}

/**
 * A full-width option row. When checked, it has a faint white background and a check icon at the
 * start, and its 45dp side padding keeps the centered text clear of that icon.
 */
@Composable
fun OptionItem(text: String, checked: Boolean, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().background(if (checked) Color.White.copy(alpha = 0.1f) else Color.Transparent)) {
        if (checked) {
            Image(
                painter = painterResource(R.drawable.icon_publick_check), contentDescription = "check",
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp).size(24.dp)
            )
        }
        Text(
            text = text,
            modifier = Modifier.rippleClickable(onClick = { onClick() }).fillMaxWidth().padding(horizontal = 45.dp).padding(vertical = 12.dp),
            color = Color.White, fontSize = unitSize(15), fontFamily = appFontFamily, textAlign = TextAlign.Center
        )
    }
}

/**
 * Returns true for null or empty names and for any name that matches the app's localized string
 * resource while ignoring case. Every style uses it to decide whether to show the singer.
 */
fun isDefaultSingerName(singer: String?): Boolean =
    singer.isNullOrEmpty() || getAppString(2131953110).equals(singer, ignoreCase = true)
