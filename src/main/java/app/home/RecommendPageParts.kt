package app.home

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.intent2.HomePagerRouter
import app.intent2.NewsDetailPage
import app.music.ui.UIAudioInfo
import app.theme.AppTypography
import app.theme.AssertData
import app.theme.ColorData
import app.theme.currentTextStyle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import news.NewsData
import news.NewsDataManager

// The widgets and names that the Discover page (RecommendPageKt) reads.

/** A text in the app's font, in the theme's primary text colour unless given. */
@Composable
fun renderText(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = currentTextStyle().textColorPrimary,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = Text(
    text.orEmpty(), modifier, color = color, fontSize = fontSize, fontWeight = fontWeight,
    fontFamily = AppTypography.montserratFamily, maxLines = maxLines, overflow = overflow
)

/** A label (song name, artist) in the app's font. */
@Composable
fun renderLabel(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = currentTextStyle().textColorPrimary,
    fontSize: TextUnit = 14.sp,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = renderText(text, modifier, color, fontSize, null, maxLines, overflow)

/** A click that shrinks the element a little while pressed. */
fun Modifier.scaleClickable(onClick: () -> Unit): Modifier = composed {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    scale(if (pressed) 0.95f else 1f).clickable(interaction, null, onClick = onClick)
}

/** Draws the element at [alpha] over what lies beneath. */
fun Modifier.overlayAlpha(alpha: Float): Modifier = alpha(alpha)

/** The colours of the dark theme, which the page's cards always use over their artwork. */
object AppPalette {
    val dark = ColorData()
}

/** The corner of the page's covers: the theme's list covers' corner. */
val AssertData.coverCorner: Dp get() = musicListRoundSize

/** A key that changes with the theme in use. */
val AssertData.themeVersion: Int get() = hashCode()

/** The song's cover, as the page names the cover's source. */
@Composable
fun RoomCover(data: String?, modifier: Modifier = Modifier) = app.compose.RoomCover(roomCover = data, modifier = modifier)

/** The blurred background of the news cards: blur radius 25, at a quarter of the size. */
fun BlurTransformation(): app.coil.BlurTransformation = app.coil.BlurTransformation(0f, 3)

val UIAudioInfo.name: String get() = getName()
val UIAudioInfo.artist: String get() = getArtist().orEmpty()
val UIAudioInfo.isVideoSource: Boolean get() = isVideoId()
val UIAudioInfo.info: AudioInfo get() = audioInfo

val State<RecommendPlaylistData>.id: String get() = value.playlistId
val State<RecommendPlaylistData>.name: String get() = value.name
val State<RecommendPlaylistData>.cover: String get() = value.cover
val State<RecommendPlaylistData>.songCount: Int get() = value.playlistSongCount

/** The page's news cards are the news items. */
typealias BannerItem = NewsData

/** A news card's line under its title: the feed it came from. */
val NewsData.desc: String? get() = from

/** The page's online section: the news feed, when remote config switches it on. */
object OnlineConfig {
    fun isEnabled(): Boolean = NewsDataManager.newsConfig.value.switchOn.value

    /** Opens the news item's page, as the For-You cards do. */
    fun open(item: NewsData) = HomePagerRouter.navigate(NewsDetailPage.route + '/' + item.id + "/for_you")
}

/** Whether the mini player bar shows (the page then leaves room for it). */
fun isMiniPlayerVisible(): Boolean = app.ui.widget.isShown()

/** An image loaded from [url]; [onResult] hears whether it loaded. A [placeholderRes] of -1 shows none. */
@Composable
fun AsyncImageView(
    url: String?,
    modifier: Modifier = Modifier,
    placeholderRes: Int = -1,
    crossfade: Boolean = true,
    transformation: coil.transform.Transformation? = null,
    onResult: (Boolean) -> Unit = {},
) {
    val request = ImageRequest.Builder(LocalContext.current).data(url).crossfade(crossfade)
        .apply { if (transformation != null) transformations(transformation) }
        .apply { if (placeholderRes != -1) placeholder(placeholderRes) }
        .build()
    AsyncImage(
        request, null, modifier, contentScale = ContentScale.Crop,
        onSuccess = { onResult(true) }, onError = { onResult(false) }
    )
}

/** A shimmer over the box, a band half the thumbnail wide (uikit.ShimmerBox). */
@Composable
fun ShimmerBox(modifier: Modifier, colors: List<Color>, animationSpec: InfiniteRepeatableSpec<Float>) =
    uikit.ShimmerBox(modifier, colors, 44.dp, animationSpec)

/** Pull to refresh around [content]: a pull calls [onRefresh] while [refreshEnabled]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RefreshLayout(refreshing: Boolean, refreshEnabled: Boolean, onRefresh: () -> Unit, content: @Composable () -> Unit) {
    val state = rememberPullRefreshState(refreshing, onRefresh)
    Box(Modifier.pullRefresh(state, refreshEnabled)) {
        content()
        PullRefreshIndicator(refreshing, state, Modifier.align(Alignment.TopCenter))
    }
}

/** The nested scroll of the page's column: it takes nothing from the scroll. */
class RecommendScrollConnection : androidx.compose.ui.input.nestedscroll.NestedScrollConnection

/** The page's guide dialog of [key]; its button dismisses it. */
@Composable
fun RecommendGuideDialog(key: String, args: Array<String>, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.ok)) } },
        text = { Text(stringResource(R.string.action_recommend)) }
    )
}

/** The entries to the local lists: last added, most played and recently played. */
@Composable
fun RecommendHeader(onAction: (HomeAction) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        listOf(
            R.string.last_added to HomeAction.DismissAction,
            R.string.most_played to HomeAction.BackAction,
            R.string.recently_played to HomeAction.RefreshAction,
        ).forEach { (title, action) ->
            renderText(
                stringResource(title),
                Modifier
                    .weight(1f)
                    .background(currentTextStyle().textColorPrimary.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                    .scaleClickable { onAction(action) }
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
