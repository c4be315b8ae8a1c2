package app.ui.widget

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.compose.LoadingView
import app.compose.noIndicationClickable
import app.compose.observeLifecycleEvents
import app.compose.rippleClickable
import app.compose.throttleClicksIfEnabled

/** Rounded button filled with a pink-to-orange gradient (or [brush]), an optional leading icon and a centred label. */
@Composable
fun GradientButton(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    textColor: Color = Color.White,
    brush: Brush = Brush.horizontalGradient(listOf(Color(0xFFFF2A74), Color(0xFFFF8A3D))),
    borderColor: Color? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    iconRes: Int? = null,
    iconTint: ColorFilter? = null,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(50)
    Row(
        modifier
            .clip(shape)
            .background(brush, shape)
            .then(if (borderColor != null) Modifier.border(1.dp, borderColor, shape) else Modifier)
            .rippleClickable(onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != null) {
            Image(painterResource(iconRes), null, Modifier.size(20.dp), colorFilter = iconTint)
            Spacer(Modifier.width(6.dp))
        }
        Text(text = text, color = textColor, fontSize = fontSize, textAlign = TextAlign.Center, maxLines = 2)
    }
}

/**
 * Watches for the user coming back to the page (e.g. from the subscribe page opened by the dialog's upgrade
 * button) and calls [onDismiss] then, so the caller can close the dialog once the features are unlocked.
 */
@Composable
fun NormalDialog(onDismiss: () -> Unit) = observeLifecycleEvents(onResume = onDismiss, excludeFirstResume = true)

/** Modal loading dialog: a spinner on a dark rounded card; back or a tap outside calls [onDismiss]. */
@Composable
fun NormalProgressDialog(onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Box(Modifier.size(96.dp).background(Color(0xCC000000), RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
            LoadingView(Modifier.size(40.dp))
        }
    }
}

/** Full-screen loading layer drawn over the page; it swallows taps, and back calls [onDismiss]. */
@Composable
fun NormalProgressView(modifier: Modifier = Modifier, onDismiss: () -> Unit = {}) {
    BackHandler(onBack = onDismiss)
    Box(modifier.fillMaxSize().noIndicationClickable(), contentAlignment = Alignment.Center) {
        LoadingView(Modifier.size(40.dp))
    }
}

/** A vertical gap of this height in a column. */
@Composable
fun Dp.hSpace() = Spacer(Modifier.height(this))

/** A click that ignores a second tap coming right after the first. */
fun Modifier.noRepeatClick(onClick: () -> Unit): Modifier = throttleClicksIfEnabled().noIndicationClickable(onClick = onClick)
