package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.LoadingView
import app.compose.VerticalSpacer
import app.compose.observeLifecycleEvents
import app.theme.AppTypography
import app.theme.currentTextStyle

// The shared widgets the audio converter page (app/ui/mine/AudioConverterPage.kt) names from this package.

/** The pages' navigation controller holder (app.compose.NavigationHelper keeps it). */
typealias NavigationHolder = app.compose.NavigationHelper

/** Runs [onResume] each time the page's owner resumes (e.g. back from the picker or an ad). */
@Composable
fun BottomSheetDummy(onResume: () -> Unit) = observeLifecycleEvents(onResume = onResume)

/** A text in the theme's main text colour and the app's font. */
@Composable
fun CommonText(
    text: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) = Text(
    text,
    modifier,
    color = currentTextStyle().mainText,
    fontSize = 14.sp,
    fontWeight = fontWeight,
    fontFamily = AppTypography.montserratFamily,
    textAlign = textAlign,
)

/** The busy indicator: a spinner in the middle of the space it is given. */
@Composable
fun IconButton() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingView(Modifier.size(32.dp))
    }
}

/** A small rounded button in the theme's accent colour holding [content]. */
@Composable
fun SmallButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier
            .clip(RoundedCornerShape(50))
            .background(currentTextStyle().mainColor)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** A vertical gap of [height]. */
@Composable
fun Spacer(height: Dp) = VerticalSpacer(height)
