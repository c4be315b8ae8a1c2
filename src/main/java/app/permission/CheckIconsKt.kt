/*
 * Provides themed Compose building blocks: tinted background surfaces, check marks, status icons,
 * a close button and color-filtered icons. Every function reads its colors, resource ids and flags
 * from appColors() and appThemeData() while composing, so the theme decides which drawable and
 * tint are shown. SelectableSurface chooses a color by enabled state and delegates to
 * TintedSurface. DisabledPainterIcon likewise delegates to PainterIcon with a theme-dependent
 * alpha. The functions hold no state of their own.
 */
package app.permission

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.theme.DefaultSurfaceShape
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appThemeData
import app.theme.isDarkTheme

@SuppressLint("ModifierParameter")
@Composable
fun TintedSurface(
    tintColor: Color = appColors().surfaceBackground,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(0),
    alpha: Float = 1f,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // The modifier order matters: the background is painted in the shape first, then clip(shape)
    // trims everything drawn inside, so the surface image and content follow the rounded corners.
    Box(
        modifier
            // 拦截点击事件
            .noIndicationClickable { }
            .background(color = tintColor, shape = shape)
            .clip(shape)
    ) {
        // A disabled surface never shows the theme image, only the flat tint color, even when the
        // theme enables surface images.
        if (appThemeData().showSurfaceImage && enabled) {
            Image(
                painter = painterResource(id = appThemeData().surfaceImageRes),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
                alpha = alpha
            )
        }
        // Content is composed after the image, so it sits on top of the background picture.
        content()
    }

}

/**
 * 不可操作的背景
 */
@Composable
fun SelectableSurface(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = DefaultSurfaceShape,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // A disabled surface uses a fixed light gray instead of the theme's selectable color.
    val tintColor = if (enabled) appColors().selectableBackground else Color(0xFFE0E0E1)

    // Arguments are positional in TintedSurface's order; 0.4f is the alpha of the surface image,
    // so a themed picture shows at 40% opacity over the tint.
    TintedSurface(tintColor, modifier, shape, 0.4f, enabled, content)
}

@Composable
fun CheckBox(
    modifier: Modifier,
    checked: Boolean,
    size: Float = 24f,
    showIcon: Boolean = true
) {
    Box(modifier) {
        if (checked) {
            // A positive resource id means the theme supplies its own checked icon. Zero or less
            // falls back to the built-in check drawn over a circle filled with checkBackground.
            if (appThemeData().checkedIconRes > 0) {
                Image(
                    modifier = Modifier.size(size.dp).align(Alignment.Center),
                    painter = painterResource(id = appThemeData().checkedIconRes),
                    contentDescription = null
                )
            } else {
                Box(
                    Modifier.size(size.dp).align(Alignment.Center)
                        .background(appColors().checkBackground, CircleShape)
                ) {
                    Image(
                        modifier = Modifier.size(size.dp),
                        painter = painterResource(id = R.drawable.icon_publick_check),
                        contentDescription = null
                    )
                }
            }
        } else {
            // With showIcon false an unchecked box draws nothing, but the Box still applies the
            // caller's modifier and keeps its size.
            if (showIcon) {
                if (appThemeData().uncheckedIconRes > 0) {
                    Image(
                        modifier = Modifier.size(size.dp).align(Alignment.Center),
                        painter = painterResource(id = appThemeData().uncheckedIconRes),
                        contentDescription = null
                    )
                } else {
                    // The built-in unchecked icon is tinted only in dark theme; in light theme its
                    // own colors are kept.
                    Image(
                        modifier = Modifier.size(size.dp).align(Alignment.Center),
                        painter = painterResource(id = R.drawable.icon_uncheck),
                        contentDescription = null,
                        colorFilter = if (isDarkTheme()) appThemeData().iconTint else null
                    )
                }
            }
        }
    }
}


/**
 * @param isTint 是否对颜色进行过滤 (支持主题切换的图标)
 */
@Composable
fun PainterIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    isTint: Boolean = true
) {
    // With isTint false the painter keeps its original colors, so icons that should not follow the
    // theme can opt out.
    val colorFilter = if (isTint) appColors().iconColorFilter else null
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}


@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The 40dp touch target is paired with a 20dp ripple radius, half the size, so the ripple
    // fills the button. ContentScale.Inside only shrinks the drawable if it is larger and never
    // enlarges it.
    Image(
        painter = painterResource(id = R.drawable.icon_dialog_close),
        contentDescription = null,
        modifier = modifier
            .size(40.dp)
            .rippleClickable(20.dp) { onClick() },
        contentScale = ContentScale.Inside,
        colorFilter = appColors().closeIconColorFilter
    )
}

/**
 * 不支持点击的控件颜色
 */
@Composable
fun DisabledPainterIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // The icon stays tinted through PainterIcon's default; only opacity changes: full in dark
    // theme, 0.6 in light theme.
    PainterIcon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = if (isDarkTheme()) 1f else 0.6f
    )

}

@Composable
fun CheckIcon(modifier: Modifier, checked: Boolean) {
    // Unlike CheckBox, there is no check for a positive id here: selectedIconRes is used as the
    // theme provides it.
    val id = if (checked) appThemeData().selectedIconRes else R.drawable.icon_uncheck
    // The tint applies in two cases. Example: in light theme, an unchecked icon gets no filter,
    // and a checked one is tinted only if tintSelectedIcon is set. In dark theme, both states are
    // tinted.
    Image(
        modifier = modifier,
        painter = painterResource(id),
        contentDescription = null,
        contentScale = ContentScale.Inside,
        colorFilter = if ((checked && appThemeData().tintSelectedIcon) || isDarkTheme())
            appThemeData().iconTint
        else null
    )
}

/**
 * 根据选中状态显示主题图标
 */
@Composable
fun StatusIcon(modifier: Modifier, checked: Boolean) {
    val id = if (checked) appThemeData().statusOnIconRes else appThemeData().statusOffIconRes
    // Dark theme does not affect this filter: only a checked icon with tintStatusIcon set is
    // tinted.
    Image(
        modifier = modifier,
        painter = painterResource(id),
        contentDescription = null,
        colorFilter = if (appThemeData().tintStatusIcon && checked) appThemeData().iconTint else null
    )
}
