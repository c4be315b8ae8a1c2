package com.raldanor.musicplayer.ui.widget

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ads2.AdEventLogger
import ads2.AdItem
import ads2.AdManager
import app.codec.MediaConfig
import app.music.ui.UIAudioInfo
import app.theme.ThemeMode
import app.theme.currentTextStyle
import app.theme.getThemeState
import app.theme.isDarkTheme
import app.ui.widget.isShown
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.widget.adapter.BaseAdapter
import com.raldanor.musicplayer.ui.widget.adapter.MusicListAdapter
import app.audio.dao.AudioInfoDao
import datamanager.AudioDataManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import media.NamedValue
import media.SortField

/*
 * The names the all-songs list view (MusicListNativeViewKt, adapter/MusicListAdapter) reads: its
 * theme colours and art, its recycler, the play bar's gap, ads, and the hidden-songs footer.
 */

/** The row colours of the song list: the playing row's, a title's, an artist's. */
class MusicListColors(
    val highlight: Color,
    val normal: Color,
    val secondary: Color,
    val textColor: Color,
    val colorFilter: ColorFilter?,
)

/** The song list's art: the cover corner (dp) and the cover shown while none loads. */
class MusicListAssets(val cardRadius: Float, val coverPlaceholder: Int)

/** The current theme as the song list reads it. */
object MusicListTheme {
    @Composable
    fun current(): MusicListColors {
        val colors = currentTextStyle()
        return MusicListColors(
            colors.mainColor, colors.textColorPrimary, colors.textColorSecondary, colors.textColorPrimary,
            ColorFilter.tint(colors.textColorPrimary)
        )
    }

    @Composable
    fun assert(): MusicListAssets = MusicListAssets(4f, R.drawable.icon_music_default)

    @Composable
    fun isDark(): Boolean = isDarkTheme()

    fun isDefaultTheme(mode: ThemeMode): Boolean = mode == ThemeMode.Default
}

object MusicListDrawables {
    val scrollbarBg = R.drawable.icon_scroll_bar_bg
    val scrollbarArrow = R.drawable.icon_scroll_bar_arrow
    val scrollbarIcon = R.drawable.icon_scrollbar
    val arrowIcon = R.drawable.icon_right_fill_arrow
}

object MusicListFonts {
    val default: FontFamily = FontFamily.Default
}

/** The song list's recycler: layout and measure errors are caught (CatchRecyclerView). */
class MusicListRecyclerView(context: Context) : CatchRecyclerView(context)

/** The scrollbar thumb's size. */
val ScrollbarSize: Dp = 36.dp

fun AppUtils.Companion.toPx(size: Dp): Int = dpToPx(size.value.toInt())

fun Int.dpToPx(): Int = AppUtils.dpToPx(this)

/** Whether the mini play bar shows (the list then keeps a gap of its height at the end). */
fun isMiniPlayerShowing(): Boolean = isShown()

/** Calls onLoaded(origin, success) each time an ad of the placement finished loading. */
@Composable
fun AdLoadListener(placementId: String, onLoaded: (String?, Boolean) -> Unit) {
    val callback = rememberUpdatedState(onLoaded)
    DisposableEffect(placementId) {
        val listener = object : AdEventLogger {
            override fun logEvent(event: String?, detail: String?) = Unit
            override fun logEventFlagged(event: String?, detail: String?, flag: Boolean) {
                if (event == placementId) callback.value(detail, flag)
            }
            override fun setProperty(name: String?, value: String?) = Unit
            override fun key(): String = "music_list_$placementId"
        }
        AdManager.addListener(listener)
        onDispose { AdManager.removeListener(listener) }
    }
}

/** A flag that makes the list rebind its ad rows even while hidden or scrolling. */
object AdRefresher {
    private val refresh = MutableStateFlow(false)

    fun refreshFlow(): StateFlow<Boolean> = refresh
}

/** The filters that hide songs from the list: short songs and hidden folders. */
object HiddenSongFilters {
    fun minDuration(): Long = MediaConfig.getMinDuration()

    fun isFilterShort(): Boolean = minDuration() > 0

    val hiddenFolders = java.util.function.Supplier<List<String>> {
        AudioDataManager.queryHideAudios("folder").mapNotNull { it.parentFolder }.distinct()
    }
}

/** The songs the list doesn't show: hidden ones, those of hidden folders and, when filtered, short ones. */
fun AudioInfoDao.countHideAudio(minDuration: Long, filterShort: Boolean, hiddenFolders: List<String>): Int {
    val hidden = AudioDataManager.queryHideAudios("") + AudioDataManager.queryHideAudios("folder") +
        if (filterShort && minDuration > 0) AudioDataManager.queryHideAudios("duration") else emptyList()
    return hidden.distinctBy { it.id }.size
}

/** The sort of a list: its field. */
class SortInfo(val type: String)

fun AudioDataManager.getSortInfo(scene: NamedValue): SortInfo = SortInfo(getSortType(scene).name)

// The view model and adapter as the list view reads them.
val MusicListViewModel.refreshing: Boolean
    get() = listViewState.isRefreshing

fun MusicListViewModel.setRefreshMusicList(block: suspend () -> Unit) {
    refreshMusicList = block
}

var MusicListAdapter.scrolling: Boolean
    get() = isScrolling
    set(value) {
        isScrolling = value
    }

fun MusicListAdapter.setColorData(colors: MusicListColors) {
    colorData = colors
}

fun MusicListAdapter.setAssertData(assets: MusicListAssets) {
    assertData = assets
}

fun <T> BaseAdapter<T>.getDataList(): List<T> = dataList

fun AdItem.isAd(): Boolean = isAd

fun AdItem.needRefreshAd(): Boolean = refreshAd

val UIAudioInfo.cover: String?
    get() = getCover()

fun UIAudioInfo.displayName(): String = getName()

fun UIAudioInfo.displayArtist(): String = getArtist().orEmpty()

/** Fills an ad row of the list (not while it scrolls), with the row's side margins in dp. */
object MusicListAdBinder {
    fun bindAdView(
        view: android.view.View,
        item: AdItem,
        marginStart: Int,
        marginEnd: Int,
        isScrolling: Boolean,
        findViewOrNull: (Int) -> android.view.View?,
    ) {
        view.setPaddingRelative(AppUtils.dpToPx(marginStart), view.paddingTop, AppUtils.dpToPx(marginEnd), view.paddingBottom)
        if (!isScrolling || item.adObj != null) {
            ad.bottombanner.AdViewHelper.bindAd(view, item, widgetFactory = findViewOrNull)
        }
    }
}

/** The playing row's mark over its cover: three bars, lit while the song plays. */
@Composable
fun PlayingBars(isPlaying: Boolean) {
    val color = currentTextStyle().mainColor
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            listOf(10.dp, 16.dp, 12.dp).forEach { height ->
                Box(Modifier.size(3.dp, height).background(if (isPlaying) color else color.copy(alpha = 0.5f)))
            }
        }
    }
}
