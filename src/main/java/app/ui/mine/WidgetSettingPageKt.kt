/*
 * Builds the widget-style settings screen as a two-column lazy grid of preview cards taken from
 * the view model's feedBanners list. WidgetSettingPage wraps the layout in a full-size Box. The
 * layout asks the view model to load widget data on first composition. A block given to
 * rememberTabVisibleState for the widget tab marks ad entries for refresh and reinserts the list.
 * Each card comes from WidgetInfoItem, which reads the item's modelStyle and fullSpanState. A tap
 * on a supported card passes the item to RequestPinWidgetAction and invokes the result.
 */
package app.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import app.widget.musicplay.MusicPlayWidgetInfo
import androidx.compose.ui.draw.alpha as applyAlpha
import app.ui.mine.isAppInDarkTheme
import app.ui.component.PrimaryButton
import personalise.PersonaliseSettingViewModel
import personalise.PersonaliseTab
import personalise.rememberTabVisibleState
import app.ui.widget.isAd
import app.ui.widget.setRefreshAd

/**
 * Renders one widget preview card. onClick fires only while fullSpanState is false, so unsupported
 * styles show a dimmed button that does nothing.
 */
@Composable
fun WidgetInfoItem(
    widgetInfo: MusicPlayWidgetInfo,
    onClick: () -> Unit = EmptyAction
) {

    // A null modelStyle renders nothing at all for this item, not even the spacing.
    widgetInfo.modelStyle?.let {
        Column(
            modifier = Modifier
                .padding(horizontal = 6.dp)
        ) {
            // The top gap comes from the style, so each card can start at its own vertical offset.
            Spacer(modifier = Modifier.height(it.topSpace))

            // The title and its spacer appear only when the style has a title. A layoutType of 1
            // gets a 22 dp gap below it, and any other value gets 16 dp.
            it.title?.let { title ->
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(
                    modifier = Modifier.height(
                        when (it.layoutType) {
                            1 -> 22.dp
                            else -> 16.dp
                        }
                    )
                )
            }

            // The card has rounded corners and a translucent tint with alpha 0x19, about 10
            // percent: black in dark theme, white otherwise.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20))
                    .background(if (isAppInDarkTheme()) Color(0x19000000) else Color(0x19FFFFFF)),

                ) {

                // The preview is padded 5 dp at start, top and end for layoutType 1, and otherwise
                // 14, 12 and 14 dp. The bottom has no padding because a spacer follows.
                Image(
                    painter = painterResource(id = it.previewRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = when (it.layoutType) {
                                1 -> 5.dp
                                else -> 14.dp
                            },
                            top = when (it.layoutType) {
                                1 -> 5.dp
                                else -> 12.dp
                            },
                            end = when (it.layoutType) {
                                1 -> 5.dp
                                else -> 14.dp
                            }
                        ),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Width is clamped between 105 and 160 dp. Reading fullSpanState.value here makes
                // the button recompose when that state flips. When it is true, the button drops to
                // 40 percent opacity and shows the unsupported text instead of the add-to-desktop
                // text.
                PrimaryButton(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .widthIn(min = 105.dp, max = 160.dp)
                        .height(28.dp)
                        .applyAlpha(if (widgetInfo.fullSpanState.value) 0.4f else 1f),
                    text = stringResource(
                        id = if (widgetInfo.fullSpanState.value)
                            R.string.widget_styles_unsupported_tips
                        else
                            R.string.widget_styles_add_to_desktop
                    ),
                    textColor = Color.White,
                    backgroundColor = Color(0xFFFF2A74),
                    textSize = 14.sp,
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        if (!widgetInfo.fullSpanState.value) {
                            // The state is checked again at click time, so a tap on a dimmed
                            // button does nothing.
                            onClick()
                        }
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))
            }

            // extra bottom space after the last configured widget
            when {
                // Only the card whose widgetCls matches the last entry of widgetConfigs gets 48 dp
                // of extra bottom space. This requires widgetConfigs to be non-empty, since size -
                // 1 indexes its last element.
                widgetInfo.widgetCls == MusicPlayWidgetManager.widgetConfigs[MusicPlayWidgetManager.widgetConfigs.size - 1].widgetCls -> {
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }


        }

    }
}

@Composable
fun WidgetSettingContentLayout(
    modifier: Modifier = Modifier,
    viewModel: PersonaliseSettingViewModel
) {
    // The key is Unit, so initWidgetData runs once when the layout enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.initWidgetData()
    }
    // This block is handed to rememberTabVisibleState for the widget tab, and the returned value
    // is kept as onExposure.
    val onExposure = rememberTabVisibleState(viewModel, PersonaliseTab.TabWidget) {
        val widgets = viewModel.feedBanners
        // Any exception thrown while flagging or rebuilding the list is caught here and does not
        // leave the block.
        runCatching {
            // An empty list skips all flagging and rebuilding.
            if (widgets.isNotEmpty()) {
                // The items are copied first because the list is cleared below. Without the copy,
                // addAll would have nothing to restore.
                val snapshot = widgets.toList()
                snapshot.forEach {
                    if (it.isAd()) {
                        it.setRefreshAd(true)
                    }
                }
                // replace the content so the grid picks up the refresh flags
                widgets.clear()
                // The same items go back in their original order, so only the ad refresh flags
                // differ from before.
                widgets.addAll(snapshot)
            }
        }
    }
    // The grid has two fixed columns with 10 dp of side padding and fills the remaining space.
    LazyVerticalGrid(
        modifier = modifier.padding(horizontal = 10.dp).fillMaxSize(),
        columns = GridCells.Fixed(2)
    ) {
        viewModel.feedBanners.apply {
            // Keys are list positions, so after clear and addAll each key maps to the same slot
            // again. All items share content type 0. A click wraps the item in
            // RequestPinWidgetAction and invokes it at once.
            itemsIndexed(
                items = this,
                key = { index: Int, _: MusicPlayWidgetInfo ->
                    index
                },
                contentType = { index: Int, item: MusicPlayWidgetInfo ->
                    0
                },
                itemContent = { _: Int, item: MusicPlayWidgetInfo ->
                    WidgetInfoItem(
                        widgetInfo = item,
                        onClick = {
                            RequestPinWidgetAction(item)()
                        }
                    )
                }
            )
        }
    }
}

/**
 * This entry point fills the screen with a Box and hosts the grid layout with its default
 * modifier.
 */
@Composable
fun WidgetSettingPage(viewModel: PersonaliseSettingViewModel) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        WidgetSettingContentLayout(
            viewModel = viewModel
        )
    }
}
