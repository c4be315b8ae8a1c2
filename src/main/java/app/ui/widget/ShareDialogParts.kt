package app.ui.widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.theme.AppTypography
import app.theme.currentTextStyle
import app.util.AnalyticsEvents

/*
 * What the share-type dialog (ShareDialogKt.kt) uses under its own names.
 */

/** A text in the theme's main text colour and the app's font, at [fontSize]. */
@Composable
fun CommonText(text: String, fontSize: TextUnit, modifier: Modifier = Modifier) =
    Text(text, modifier, color = currentTextStyle().mainText, fontSize = fontSize, fontFamily = AppTypography.montserratFamily)

/** Clickable; [ripple] shows a round ripple of [radius] dp on a tap, else no press indication. */
fun Modifier.clickableExt(ripple: Boolean, onClick: () -> Unit, radius: Int): Modifier =
    if (ripple) rippleClickable(radius.dp, onClick = onClick) else noIndicationClickable(onClick = onClick)

/** An event with the way something was shared ("way" = [way]). */
fun AnalyticsEvents.logEvent(eventName: String, way: String) = logEvent(eventName, "way" to way)
