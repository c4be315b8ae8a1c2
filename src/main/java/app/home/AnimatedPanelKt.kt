/*
 * Shows a full-screen panel that fades in and out over 100 ms, hosts an Android view built by
 * SplashViewFactory, and lays a header over it once an effect has run. A tap anywhere or a back
 * press calls onDismiss, but only after the panel's first LaunchedEffect has run. Header measures
 * the title text itself and fades its block in using the lowest of three staggered alphas. It then
 * paints two stacked canvases: a dimmed copy of the title, and a bright copy clipped to a band
 * that a looping animation slides across it.
 */
package app.home

import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.home.SplashViewFactory
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.theme.AppTypography
import com.raldanor.musicplayer.R
import java.util.Locale

@Composable
fun AnimatedPanel(visible: Boolean, expanded: Boolean, onDismiss: (() -> Unit)? = null) {
    AnimatedVisibility(
        visible,
        enter = fadeIn(animationSpec = tween(100)),
        exit = fadeOut(animationSpec = tween(100)),
    ) {
        // Starts false and turns true only when the first LaunchedEffect runs, so a tap or back
        // press in the very first composition does not dismiss the panel.
        val haveShowToast = remember {
            mutableStateOf(false)
        }
        LaunchedEffect(Unit) {
            haveShowToast.value = true
        }
        // Back is intercepted only while visible is true; before haveShowToast flips, the press is
        // consumed without calling onDismiss.
        BackHandler(visible) {
            if (haveShowToast.value) onDismiss?.invoke()
        }
        Box(
            modifier = Modifier.fillMaxSize()
                .noIndicationClickable(onClick = {
                    if (haveShowToast.value) onDismiss?.invoke()
                }),
            contentAlignment = Alignment.Center
        ) {
            // The factory flag and the top padding below use the same test, so non-expanded panels
            // on Android 12 (API 31) and newer get the 220 dp offset, and every other case gets 50
            // dp.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = SplashViewFactory(!expanded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            )
            // Header is left out of the first frame and is added once this effect flips
            // showHeader, so its own entry animations start from zero after the backdrop is in
            // place.
            val showHeader = remember {
                mutableStateOf(false)
            }
            LaunchedEffect(Unit) {
                showHeader.value = true
            }
            if (showHeader.value) {
                Column(
                    Modifier
                        .padding(
                            top = if (
                                !expanded &&
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ) {
                                220.dp
                            } else 50.dp
                        )
                ) {
                    Header()
                }
            }
        }

    }
}

@Composable
fun Header() {
    // enterState drives all three fades; it starts false, so each animateFloatAsState begins at 0
    // and moves to 1 once the effect runs.
    val enterState = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        enterState.value = true
    }
    val textMeasurer = rememberTextMeasurer()
    val fontFamily = app.theme.AppTypography.montserratFamily
    // The same title is measured twice: bright for the moving highlight, dimmed for the base layer
    val titleLayout = textMeasurer.measure(
        AnnotatedString(stringResource(2131952524)),
        TextStyle(
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = fontFamily
        )
    )
    val dimTitleLayout = textMeasurer.measure(
        AnnotatedString(stringResource(2131952524)),
        TextStyle(
            color = Color(0x99FFFFFF),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = fontFamily
        )
    )
    // Width and height are taken from the first measurement and kept in state; later
    // re-measurements of the title do not change them, and the shimmer range and band width both
    // come from these values.
    val textWidth = remember { mutableStateOf(titleLayout.size.width) }
    val textHeight = remember { mutableStateOf(titleLayout.size.height) }
    val shimmerStarted = remember { mutableStateOf(false) }
    // Direction is read once, from the default locale, when the header is first composed, and not
    // from the Compose layout direction.
    val isRtl = remember {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
    // The band's left edge sweeps 0 to width in LTR and width to 0 in RTL. For a 300 px title in
    // LTR it moves 0 to 300 px.
    val offsetRange = if (isRtl) {
        Pair(0, textWidth.value)
    } else {
        Pair(textWidth.value, 0)
    }
    // The target switches from the second to the first value of offsetRange once shimmerStarted
    // turns true; with an infinite Restart spec, the value then repeats that 1000 ms linear sweep
    // without end.
    val shimmerOffset = animateIntAsState(
        if (shimmerStarted.value) offsetRange.first else offsetRange.second,
        infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = ""
    )
    LaunchedEffect(Unit) {
        shimmerStarted.value = true
    }
    // Android 12 and newer get the logo and a 60 dp block; older versions get a 30 dp block that
    // holds the title only.
    val isSplashSupported = remember { Build.VERSION.SDK_INT >= Build.VERSION_CODES.S }
    // Delay plus duration is 0+800, 100+700 and 200+600 across the three fades, so all of them
    // reach 1 at 800 ms even though they start at different times.
    val logoAlpha = animateFloatAsState(
        if (enterState.value) 1.0f else 0.0f,
        tween(800),
        label = ""
    )
    val titleAlpha = animateFloatAsState(
        if (enterState.value) 1.0f else 0.0f,
        tween(700, 100),
        label = ""
    )
    val shineAlpha = animateFloatAsState(
        if (enterState.value) 1.0f else 0.0f,
        tween(600, 200),
        label = ""
    )
    Column(
        modifier = Modifier.fillMaxWidth()
            .height(if (isSplashSupported) 60.dp else 30.dp)
            .graphicsLayer {
                // Taking the minimum keeps the whole block at 0 until the shine fade starts at 200
                // ms; after that it follows whichever fade is lowest until all reach 1 at 800 ms.
                alpha = if (enterState.value) {
                    minOf(logoAlpha.value, titleAlpha.value, shineAlpha.value)
                } else 0f
            },
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo and a 14 dp gap sit above the title only on Android 12 and newer;
        // Arrangement.Bottom keeps the title at the bottom of the block in both layouts.
        if (isSplashSupported) {
            Image(painterResource(R.drawable.icon_muso), contentDescription = null)
            VerticalSpacer(14)
        }
        // The measure policy gives both canvases exactly the title's measured size and places them
        // at the origin, so the bright layer lies directly over the dim one.
        Layout(
            content = {
                Box {
                    // Because the canvas is exactly as wide as the title, the RTL offset of
                    // size.width minus the layout width comes to 0, and both directions draw from
                    // the left edge.
                    Canvas(Modifier) {
                        drawText(
                            dimTitleLayout,
                            topLeft = Offset(
                                if (isRtl) size.width - dimTitleLayout.size.width else 0f,
                                0f
                            )
                        )
                    }
                    Canvas(Modifier) {
                        val start = shimmerOffset.value.toFloat()
                        // The band is as wide as the title is tall: for a 40 px tall title at
                        // offset 100, the bright text shows only between x = 100 and 140, on top
                        // of the dim copy.
                        clipRect(left = start, right = start + textHeight.value) {
                            drawText(
                                titleLayout,
                                topLeft = Offset(
                                    if (isRtl) size.width - titleLayout.size.width else 0f,
                                    0f
                                )
                            )
                        }
                    }
                }
            },
            measurePolicy = { measurables, _ ->
                val width = titleLayout.size.width
                val height = titleLayout.size.height
                val placeables = measurables.map { it.measure(Constraints.fixed(width, height)) }
                layout(width, height) {
                    placeables.forEach { it.place(0, 0) }
                }
            }
        )
    }
}
