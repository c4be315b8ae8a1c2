/*
 * Builds a three-column single-choice grid of items in Compose, along with the pieces each cell is
 * drawn from. SingleChoiceGrid lays out an optional full-width header and then one
 * GridSingleChoiceItem per entry, and it marks as selected the entry whose id equals
 * selectionName. Each cell shows either caller-supplied content or ItemImage. ItemImage picks a
 * source and hands it to LoadImage, which shows a dark box with the sweeping ScanOverlay until
 * RemoteImage reports success. Over the picture a cell can layer a glowing border from GlowBorder
 * when selected, a download ring from CircularProgress, a check mark and a premium mark, with
 * ItemTitleRow underneath.
 */
package app.ui.widget

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig
import billing.BillingManager
import app.compose.RemoteImage
import app.compose.VerticalSpacer
import app.compose.dpToPx
import app.compose.intDpToPx
import app.compose.noIndicationClickable as noRippleClickable
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.intent2.isValidResourceId

/**
 * Shows the title and, when countText is non-empty, a track-count line under it. With singleLine
 * each text is held to one ellipsized line; otherwise the text wraps freely.
 */
@Composable
fun ItemTitleRow(item: GridItem, singleLine: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpacer(4.dp)
        Text(
            text = item.title,
            color = Color.White,
            fontSize = 12.sp,
            fontFamily = appFontFamily,
            overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE
        )
        VerticalSpacer(2.dp)
        // An empty countText hides the whole second row, including the label image, even when
        // labelType is set.
        if (item.countText.length > 0) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // labelType 1 selects the first label drawable and any other positive value
                // selects the second; zero or a negative value shows no label.
                if (item.labelType > 0) {
                    Image(
                        painter = painterResource(if (item.labelType == 1) R.drawable.icon_func_hot_label else R.drawable.icon_func_new_label),
                        contentDescription = "label"
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // countText is inserted into the count_of_tracks string resource rather than shown
                // raw.
                Text(
                    text = stringResource(R.string.count_of_tracks, item.countText),
                    color = Color(0x99FFFFFF),
                    fontSize = 11.sp,
                    fontFamily = appFontFamily,
                    overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip,
                    maxLines = if (singleLine) 1 else Int.MAX_VALUE
                )
            }
        }
    }
}

/**
 * Draws a rounded-rectangle outline with a soft halo: first a blurred stroke 1.5 times strokeWidth
 * wide, then a crisp stroke of strokeWidth over it. cornerRadius and strokeWidth are in pixels,
 * and the default stroke is 1 dp passed through dpToPx.
 */
@Composable
fun GlowBorder(
    modifier: Modifier,
    cornerRadius: Float,
    strokeWidth: Float = dpToPx(1f).toFloat(),
    color: Color = Color.White
) {
    // The framework Paint is built once and kept across recompositions. Because remember has no
    // keys, later changes to strokeWidth or color reach only the sharp stroke, not the blurred
    // one.
    val paint = remember {
        // Example: if dpToPx(1f) yields 3, the halo stroke and its blur radius are both 4.5 px.
        val glowWidth = 1.5f * strokeWidth
        val colorArgb = color.toArgb()
        Paint().apply {
            isDither = true
            flags = 1
            style = Paint.Style.STROKE
            setStrokeWidth(glowWidth)
            strokeCap = Paint.Cap.ROUND
            setColor(colorArgb)
            // A NORMAL blur spreads the stroke by glowWidth on both sides of its edge, and that
            // spread is what reads as the glow.
            maskFilter = BlurMaskFilter(glowWidth, BlurMaskFilter.Blur.NORMAL)
        }
    }
    Box(modifier = modifier) {
        // The canvas fills the Box, so the outline follows whatever size the caller's modifier
        // gives. In GridSingleChoiceItem that is the cell inset by 3 dp.
        Canvas(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
            // Blurred outline drawn through the framework paint, then a sharp border on top
            drawIntoCanvas { canvas ->
                canvas.nativeCanvas.drawRoundRect(0f, 0f, size.width, size.height, cornerRadius, cornerRadius, paint)
            }
            drawRoundRect(color = color, cornerRadius = CornerRadius(cornerRadius), style = Stroke(strokeWidth))
        }
    }
}

/**
 * Draws a ring that shows progress on a 0 to 100 scale: a full track circle, then an arc over it
 * whose sweep follows an animated copy of progress.
 */
@Composable
fun CircularProgress(
    modifier: Modifier,
    progress: Float,
    color: Color = Color(0xFFFF2A74),
    trackColor: Color = Color.DarkGray,
    strokeWidth: Float = dpToPx(4f).toFloat()
) {
    // Holds the value actually drawn. It starts at 0, so the first display animates up from empty
    // to the given progress.
    val progressState = remember { mutableStateOf(0f) }
    // Each new progress value cancels any unfinished run of this effect and starts a fresh
    // Animatable from the currently drawn value, so the arc moves on from where it is instead of
    // jumping.
    LaunchedEffect(progress) {
        // The 50 ms linear tween writes each frame into progressState through AnimatedValueSetter,
        // and that state read is what makes the Canvas redraw.
        Animatable(progressState.value).animateTo(
            progress,
            tween(durationMillis = 50, easing = LinearEasing),
            block = AnimatedValueSetter(progressState)
        )
    }
    // Example: progress 25 gives a sweep of 360 * 0.25 = 90 degrees, from the top (-90) round to
    // the right-hand side. Values above 100 sweep past a full turn.
    Canvas(modifier = modifier) {
        drawArc(
            color = trackColor,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Square)
        )
        // Progress is a percentage, drawn clockwise from the top
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = 360f * (progressState.value / 100f),
            useCenter = false,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Square)
        )
    }
}

/**
 * Shows an item's image cropped into a bordered, rounded box of the item's aspect ratio, with an
 * optional badge drawable laid over it.
 */
@Composable
fun ItemBadge(item: GridItem) {
    Box(
        modifier = Modifier
            .border(1.dp, Color(0xFF686798), RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .aspectRatio(item.ratio)
    ) {
        // The box takes the full width and gets its height from aspectRatio(item.ratio). It is
        // clipped, so the cropped image follows the 8 dp corners.
        ItemImage(item, Modifier.fillMaxSize(), ContentScale.Crop)
        // A badgeRes of 0 or below means no badge. A positive id is drawn inset by 15 dp and
        // cropped to fill the rest.
        if (item.badgeRes > 0) {
            Image(
                painter = painterResource(item.badgeRes),
                contentDescription = null,
                modifier = Modifier.padding(15.dp).fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Lays out a three-column lazy grid in which the entry whose id equals selectionName shows as
 * selected. A click first sets selectedState to true and then calls onItemClick. The grid never
 * changes selectionName itself, so the caller must pass a new one for the selection to move.
 */
@Composable
fun SingleChoiceGrid(
    state: LazyGridState? = null,
    modifier: Modifier = Modifier,
    selectionName: String,
    data: List<GridItem>,
    usePremiumIcon: Boolean = false,
    simpleMode: Boolean = false,
    spacing: Dp = 8.dp,
    enabled: Boolean = true,
    selectedState: MutableState<Boolean> = remember { mutableStateOf(false) },
    filter: (GridItem) -> Boolean = ItemFalsePredicate,
    itemContent: (@Composable (GridItem, Boolean) -> Unit)? = null,
    header: (@Composable () -> Unit)? = null,
    onItemClick: (GridItem) -> Unit
) {
    // Without a given state, start scrolled to the selected entry
    val gridState = state ?: rememberLazyGridState(data.indexOfFirst { it.id == selectionName }.coerceAtLeast(0))
    // When no entry matches, indexOfFirst gives -1 and the start index is clamped to 0. That index
    // is read only when the state is first remembered, so later changes to selectionName do not
    // scroll the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        // The header, if there is one, spans all three columns above the entries.
        if (header != null) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                header()
            }
        }
        // Item ids serve as the lazy keys, so they must be unique within data. All entries share
        // one content type. enabled only decides whether the selected cell gets its glow border;
        // clicks are handled either way.
        items(data, key = { it.id }, contentType = { "item" }) { item ->
            GridSingleChoiceItem(
                modifier = Modifier,
                cornerRadius = 8.dp,
                item = item,
                selected = item.id == selectionName,
                usePremiumIcon = usePremiumIcon,
                simpleMode = simpleMode,
                checkPadding = spacing,
                showGlow = enabled,
                onClick = {
                    selectedState.value = true
                    onItemClick(it)
                },
                filter = filter,
                itemContent = itemContent
            )
        }
    }
}

/**
 * Draws a loading shimmer: a wide, faint, blurred stroke that sweeps down the area once per second
 * and then restarts.
 */
@Composable
fun ScanOverlay() {
    // progress runs from -0.2 to 1.6, so the line's left end starts above the top edge and
    // finishes below the bottom edge before the cycle restarts.
    val progress by rememberInfiniteTransition(label = "").animateFloat(
        initialValue = -0.2f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Restart),
        label = "scan anim"
    )
    // The Paint is built once: a 36 dp stroke with a 5 dp blur in white at low alpha, so the band
    // reads as a soft glint rather than a line.
    val paint = remember {
        Paint().apply {
            isDither = true
            flags = 1
            style = Paint.Style.STROKE
            strokeWidth = intDpToPx(36)
            strokeCap = Paint.Cap.ROUND
            color = android.graphics.Color.parseColor("#1AFFFFFF")
            maskFilter = BlurMaskFilter(intDpToPx(5), BlurMaskFilter.Blur.NORMAL)
        }
    }
    Canvas(modifier = Modifier.fillMaxSize()) {
        // A diagonal blurred line sweeping down over the placeholder
        val y = progress * size.height
        val path = Path()
        path.moveTo(-30f, y)
        path.lineTo(size.width + 30, y - size.width)
        // The framework Paint is wrapped as a Compose Paint for this canvas. A new Path is built
        // on each redraw as progress changes.
        drawContext.canvas.drawPath(path, paint.asComposePaint())
    }
}

/**
 * Chooses the image source for an item: the dynamic style's modelUrl when present, otherwise
 * coverUrl, otherwise an empty string. iconRes is passed as the small image LoadImage shows once
 * loading succeeds.
 */
@Composable
fun ItemImage(item: GridItem, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop) {
    val dynamicStyle: DynamicStyleRemoteConfig? = item.dynamicStyle
    val url: Any = dynamicStyle?.modelUrl ?: item.coverUrl ?: ""
    LoadImage(modifier, url, contentScale, item.iconRes)
}

/**
 * Shows a remote image with a loading look. Until RemoteImage reports success, a dark rounded box
 * sits behind it and ScanOverlay sweeps over it. After success both are removed and, if
 * placeholder is a valid resource id, a small 28 by 10 dp image is drawn at the top left.
 */
@Composable
fun LoadImage(
    modifier: Modifier = Modifier.fillMaxWidth(),
    imageUrl: Any,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: Int = -1
) {
    // Only onSuccess clears this flag, so if a load never succeeds the dark box and the sweep stay
    // on screen. The flag is remembered per call site and is not reset when imageUrl changes.
    val loadingState = remember { mutableStateOf(true) }
    Box(modifier = modifier) {
        if (loadingState.value) {
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF252525), RoundedCornerShape(8.dp)))
        }
        // Drawn after the dark box so the image covers it, and before the small image so that
        // image sits on top.
        RemoteImage(
            model = imageUrl,
            contentScale = contentScale,
            placeholderRes = -1,
            crossfade = false,
            onSuccess = { loadingState.value = false }
        )
        if (!loadingState.value && isValidResourceId(placeholder)) {
            Image(
                painter = painterResource(placeholder),
                contentDescription = null,
                modifier = Modifier.padding(start = 6.dp, top = 14.dp).size(28.dp, 10.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        // ScanOverlay is added last, so while loading its sweep runs over everything else in the
        // box.
        if (loadingState.value) {
            ScanOverlay()
        }
    }
}

/**
 * Draws one grid cell: a clipped box with 8 dp padding that holds the item's picture or custom
 * content plus status marks, and a title row beneath it when the title is non-empty.
 */
@Composable
fun GridSingleChoiceItem(
    modifier: Modifier,
    cornerRadius: Dp,
    item: GridItem,
    selected: Boolean,
    usePremiumIcon: Boolean,
    simpleMode: Boolean,
    checkPadding: Dp = 8.dp,
    showGlow: Boolean = true,
    onClick: (GridItem) -> Unit,
    filter: (GridItem) -> Boolean = { false },
    itemContent: (@Composable (GridItem, Boolean) -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.clip(RoundedCornerShape(cornerRadius)).fillMaxWidth()) {
            // The glow is inset 3 dp, inside the 8 dp content padding, so it frames the picture.
            // The corner radius is converted from dp to pixels because GlowBorder expects pixels.
            if (selected && showGlow) {
                GlowBorder(Modifier.padding(3.dp).matchParentSize(), dpToPx(cornerRadius.value).toFloat())
            }
            // Only this inner box takes clicks, and it shows no ripple; the title row below does
            // not react to taps.
            Box(modifier = Modifier.padding(8.dp).noRippleClickable { onClick(item) }) {
                // Custom content receives the selection flag and fully replaces the default image.
                if (itemContent != null) {
                    itemContent(item, selected)
                } else {
                    ItemImage(
                        item,
                        Modifier.fillMaxWidth().aspectRatio(item.ratio).clip(RoundedCornerShape(8.dp)),
                        ContentScale.FillWidth
                    )
                }
                // The bottom-right marks are mutually exclusive. A download ring shows while
                // isDownloading is true and simpleMode is off, and a null isDownloading counts as
                // not downloading. Otherwise a check image appears when the item is selected or
                // has showCheckBox set.
                if (!simpleMode && item.isDownloading?.value == true) {
                    // Download in progress: ring with the download icon until finished
                    Box(modifier = Modifier.padding(8.dp).align(Alignment.BottomEnd).size(24.dp)) {
                        // A null downloadProgress draws an empty ring.
                        CircularProgress(
                            modifier = Modifier.size(24.dp).align(Alignment.Center).clip(CircleShape),
                            progress = item.downloadProgress?.value ?: 0f
                        )
                        val downloaded = item.isDownloaded
                        // The download icon stays inside the ring while isDownloaded is null or
                        // false.
                        if (downloaded == null || !downloaded.value) {
                            Image(
                                painter = painterResource(R.drawable.icon_res_download),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.Center).size(18.dp)
                            )
                        }
                    }
                } else if (selected || item.showCheckBox) {
                    // A selected item shows the checked image. An unselected item with
                    // showCheckBox shows the unchecked one. Both are padded by checkPadding.
                    Image(
                        painter = painterResource(if (selected) R.drawable.icon_check else R.drawable.icon_uncheck),
                        contentDescription = null,
                        modifier = Modifier.padding(checkPadding).align(Alignment.BottomEnd).size(24.dp)
                    )
                }
                // The premium mark shows only when all of these hold: the item is premium,
                // simpleMode is off, BillingManager.isPremium() is false, the item is not
                // selected, and filter returns false. usePremiumIcon chooses between the two
                // drawables.
                if (!simpleMode && item.isPremium) {
                    if (!BillingManager.isPremium() && !selected && !filter(item)) {
                        Image(
                            painter = painterResource(if (usePremiumIcon) R.drawable.icon_premium else R.drawable.icon_play_style_ad_apply),
                            contentDescription = "premium",
                            modifier = Modifier.padding(8.dp).align(Alignment.TopStart).size(24.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
        }
        // simpleMode is passed as singleLine, so cells in simple mode hold their title and count
        // texts to one line each.
        if (item.title.length > 0) {
            ItemTitleRow(item, simpleMode)
        }
    }
}
