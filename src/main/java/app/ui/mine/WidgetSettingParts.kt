package app.ui.mine

import androidx.compose.runtime.Composable
import app.theme.LocalThemeData
import app.widget.musicplay.MusicPlayWidgetModelStyle

/* The names the widget gallery (WidgetSettingPageKt) reads a widget style by. */

/** The gap above the style's card. */
val MusicPlayWidgetModelStyle.topSpace get() = paddingTop

/** The card's layout: 1 for a wide (two-column) widget, which gets the narrow insets. */
val MusicPlayWidgetModelStyle.layoutType: Int get() = span

/** The widget's preview picture. */
val MusicPlayWidgetModelStyle.previewRes: Int get() = drawResId

/** Whether the app's theme is a dark one. */
@Composable
fun isAppInDarkTheme(): Boolean = !LocalThemeData.current.isLight
