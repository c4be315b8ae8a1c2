/*
 * Shared Compose building blocks: a pill-shaped button, a spinner, a page frame with a title bar,
 * and Coil image loading with placeholder and error covers. CommonButton uses the file's click and
 * spacer helpers, and the dialog layouts above use it for their buttons. showImage builds a Coil
 * ImageRequest once per set of keys and keeps the painter state that AsyncImage reports. That
 * state decides whether a placeholder, an error drawable or nothing is drawn over the image. In
 * showImage, a drawable id that is not positive means none.
 */
package app.compose

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import coil.transform.Transformation

/** Rounded button with a centred label; a [borderColor] makes it outlined instead of filled. */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    textColor: Color = Color.White,
    backgroundColor: Color = MaterialTheme.colors.primary,
    borderColor: Color? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    leadingIcon: Int? = null,
    onClick: () -> Unit
) {
    // A percentage of 50 rounds each corner by half the height, so the button is a pill whatever
    // its size.
    val shape = RoundedCornerShape(50)
    // With a borderColor, the outline replaces the fill, so backgroundColor is ignored.
    val fill = if (borderColor != null) Modifier.border(1.dp, borderColor, shape) else Modifier.background(backgroundColor, shape)
    // The clip comes before the fill and the click so the ripple stays inside the pill. The
    // padding comes after the click, so the padded area is tappable too. A disabled button draws
    // at 40% opacity, and its click is switched off through the enabled flag.
    Row(
        modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clip(shape)
            .then(fill)
            .rippleClickable(enabled = enabled, onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // leadingIcon is a drawable resource id, drawn at 20.dp with a 6.dp gap before the label.
        if (leadingIcon != null) {
            Image(painterResource(leadingIcon), null, Modifier.size(20.dp))
            WidthSpacer(6.dp)
        }
        // The label may wrap to two lines before it is cut with an ellipsis.
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Indeterminate circular progress. */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 3.dp,
    color: Color = MaterialTheme.colors.primary
) {
    CircularProgressIndicator(modifier, color, strokeWidth)
}

/**
 * Page with a title bar (back arrow, title, [actions]) over [content]. Without [onBack] the arrow
 * does what the system back does.
 */
@Composable
fun CommonLayoutWithTitleBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colors.background,
    showDivider: Boolean = true,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // This is null when no back-press owner is in scope; the arrow then does nothing unless onBack
    // is given.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val textColor = MaterialTheme.colors.onBackground
    Column(modifier.fillMaxSize().background(backgroundColor)) {
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 48.dp touch box with 12.dp padding leaves a 24.dp glyph, and the ripple radius
            // of 24.dp covers the whole box. invoke() returns Unit, which is never null, so the
            // dispatcher is used only when onBack is null.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .rippleClickable(24.dp) { onBack?.invoke() ?: backDispatcher?.onBackPressed() }
                    .padding(12.dp),
                tint = textColor
            )
            // The weight gives the title all the width left over, which pushes the actions to the
            // right edge.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            actions()
        }
        if (showDivider) {
            Divider(color = textColor.copy(alpha = 0.1f))
        }
        // The weight makes the content fill the height left under the bar and the divider.
        Column(Modifier.fillMaxWidth().weight(1f), horizontalAlignment = horizontalAlignment, content = content)
    }
}

/**
 * The same page, with the title given as a string resource id, resolved here and passed on.
 */
@Composable
fun CommonLayoutWithTitleBar(
    title: Int,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colors.background,
    showDivider: Boolean = true,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    CommonLayoutWithTitleBar(
        stringResource(title), modifier, onBack, backgroundColor, showDivider, horizontalAlignment, actions, content
    )
}

/**
 * Loads [model] (url, path, file, uri or resource) with Coil. While it loads, or when nothing is
 * given, [painterHint] or the [placeholder] drawable shows in [placeholderModifier]; after a
 * failure the [error] drawable does. A drawable id of -1 means none. [defaultWidth] caps the
 * decoded size when [isNeedToDownScale]; without [loadHQ] bitmaps may use RGB_565.
 */
@Composable
fun showImage(
    model: Any?,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    placeholderModifier: Modifier = Modifier,
    painterHint: Painter? = null,
    placeholder: Int = -1,
    defaultWidth: Int = -1,
    error: Int = placeholder,
    isNeedToDownScale: Boolean = true,
    loadHQ: Boolean = true,
    transformation: Transformation? = null,
    crossfade: Boolean = true,
    enablePlaceholder: Boolean = true,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null
) {
    val context = LocalContext.current
    // The request is rebuilt only when one of these keys changes. A new painterHint, placeholder
    // or error drawable alone does not rebuild it.
    val request = remember(model, defaultWidth, isNeedToDownScale, loadHQ, transformation, crossfade) {
        ImageRequest.Builder(context)
            .data(model)
            .crossfade(crossfade)
            .allowRgb565(!loadHQ)
            .apply {
                // Without downscaling, Coil decodes at the original size. Otherwise a positive
                // defaultWidth sets a square target of that many pixels, and a value of 0 or less
                // keeps Coil's own sizing.
                if (!isNeedToDownScale) size(Size.ORIGINAL) else if (defaultWidth > 0) size(defaultWidth)
                if (transformation != null) transformations(transformation)
            }
            .build()
    }
    // The state is keyed on the request, so a new model starts again from Empty and shows the
    // placeholder instead of the old image's state.
    var state by remember(request) { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
    // painterHint wins over the placeholder drawable, and a placeholder id of 0 or less gives no
    // painter.
    val placeholderPainter = painterHint ?: if (placeholder > 0) painterResource(placeholder) else null
    // The error default is the placeholder id, so by default a failed load shows the placeholder
    // again. An error id that is not positive also falls back to the placeholder painter.
    val errorPainter = if (error > 0) painterResource(error) else placeholderPainter
    // Example: while loading (Empty or Loading), the cover is the placeholder. After an Error it
    // is the error painter, and after Success there is none. With enablePlaceholder false there is
    // never a cover.
    val cover = when {
        !enablePlaceholder || state is AsyncImagePainter.State.Success -> null
        state is AsyncImagePainter.State.Error -> errorPainter
        else -> placeholderPainter
    }
    // propagateMinConstraints passes the box's minimum size to both children. When the modifier
    // fixes the size, the image and its cover therefore fill the same area.
    Box(modifier, propagateMinConstraints = true) {
        // The state is stored before the callbacks run, so the cover is already updated when
        // onSuccess or onError is called.
        AsyncImage(
            model = request,
            contentDescription = null,
            contentScale = contentScale,
            onState = {
                state = it
                if (it is AsyncImagePainter.State.Success) onSuccess?.invoke(it)
                if (it is AsyncImagePainter.State.Error) onError?.invoke(it)
            }
        )
        if (cover != null) {
            // The cover is drawn after the image, so it sits on top of whatever AsyncImage has
            // drawn so far.
            Image(cover, null, placeholderModifier, contentScale = contentScale)
        }
    }
}

/** A remote or local picture (url, file, uri) as showImage draws it, with a placeholder drawable. */
@Composable
fun RemoteImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = -1,
    crossfade: Boolean = true,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null
) = showImage(
    model = model, contentScale = contentScale, modifier = modifier, placeholder = placeholderRes,
    crossfade = crossfade, onSuccess = onSuccess, onError = onError
)

/** The app's filled button under the name the home permission guide uses (CommonButton). */
@Composable
fun PressableButton(modifier: Modifier = Modifier, buttonText: String, onClick: () -> Unit) =
    CommonButton(modifier = modifier, text = buttonText, onClick = onClick)
