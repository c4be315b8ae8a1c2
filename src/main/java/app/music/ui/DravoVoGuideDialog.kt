/*
 * Builds onboarding guide dialogs in Compose whose callers learn the outcome through a single
 * `(Boolean) -> Unit` callback: `true` when the user confirms and `false` when the dialog is
 * closed. `DravoVoGuideDialog` combines the centred style guide card with `DravoVoView`, which
 * attaches a floating visualizer window and adds an invisible confirm tap area.
 * `PlayStyleGuideDialog` is a separate bottom sheet with an image, a title and a confirm button.
 * Each dialog reports an analytics event once when it first enters composition.
 */
package app.music.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AnalyticsEvents
import app.compose.AnimBottomDialog
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.observeLifecycleEvents
import app.compose.throttleClicksIfEnabled
import app.theme.AppTypography.montserratFamily
import app.theme.currentTextStyle as appColors
import app.visualizer.dravovo.DravoVoFloatWindow
import app.permission.CloseButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap

/**
 * Shows the guide card and the visualizer overlay together, and routes both of their results to
 * the same `dismiss` callback, so the caller receives the boolean from whichever path fires.
 */
@Composable
fun DravoVoGuideDialog(dismiss: (Boolean) -> Unit) {
    // Because the effect is keyed on `Unit`, it runs once each time this call enters composition,
    // so recompositions do not report the show event again.
    LaunchedEffect(Unit) {
        AnalyticsEvents.reportEvent("cool_guide_show")
    }

    // Outside taps are turned off, so this layer reports `false` only through its own dismiss
    // path, and the nested guide can still report `true` or `false`.
    AnimBottomLayout(
        onDismiss = {
            dismiss(false)
        },
        dismissOnClickOutside = false
    ) {
        DialogContainer {
            DravoVoUpdateStyleGuide {
                dismiss(it)
            }
        }
    }
    // Composed after the bottom layout in the same scope, so its full-size box is laid out over
    // it; its bottom tap area is a second way to confirm with `true`.
    DravoVoView {
        dismiss(it)
    }
}

/**
 * Every parameter has a default, which lets the preview render it with no arguments and a no-op
 * callback.
 */
@Preview
@Composable
fun DravoVoUpdateStyleGuide(
    @StringRes titleId: Int = R.string.cool_guide_title,
    @StringRes contentId: Int = R.string.cool_guide_content_new,
    dismiss: (Boolean) -> Unit = {}
) {
    LaunchedEffect(Unit) {
        AnalyticsEvents.lockScreen("guide_show")
    }
    CenterDialog(
        onDismiss = {
            dismiss(false)
        },
        backgroundColor = Color.Transparent
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .background(appColors().dialogBackground, RoundedCornerShape(12.dp))
                .padding(bottom = 19.dp)
        ) {
            // These two lambdas map the close button to `false` and the main button to `true`, so
            // the caller can tell closing from accepting.
            val onDismiss: () -> Unit = { dismiss(false) }
            val onConfirm: () -> Unit = { dismiss(true) }
            CloseButton(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .align(Alignment.TopEnd),
                onClick = onDismiss
            )
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The box stacks the Lottie animation on top of the static 248x144 image, pinned
                // to its bottom-start corner with an 18dp inset.
                Box {
                    Image(
                        modifier = Modifier.size(248.dp, 144.dp),
                        painter = painterResource(R.drawable.icon_cool_model_dialog_guide),
                        contentDescription = null
                    )
                    // The composition loads asynchronously from the raw resource, and
                    // `IterateForever` keeps the progress value looping for as long as this stays
                    // composed.
                    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.cool_model_guide))
                    val progress by animateLottieCompositionAsState(
                        composition = composition,
                        iterations = LottieConstants.IterateForever,
                    )
                    LottieAnimation(
                        modifier = Modifier
                            .padding(start = 18.dp)
                            .align(Alignment.BottomStart)
                            .size(202.dp, 60.dp),
                        composition = composition,
                        progress = progress,
                    )
                }
                VerticalSpacer(height = 22.dp)
                Text(
                    text = stringResource(titleId),
                    color = appColors().primaryText,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 16.dp)
                // The button label comes from `contentId`, not `titleId`, and tapping it confirms
                // with `true`.
                CommonButton(
                    text = stringResource(contentId),
                    modifier = Modifier
                        .width(234.dp)
                        .height(40.dp),
                    onClick = onConfirm,
                )
            }
        }
    }
}

@Composable
fun DravoVoView(dismiss: (Boolean) -> Unit) {
    // `remember` keeps one window instance for the lifetime of this composition; without it, each
    // recomposition would build a new window that was never added or disposed.
    val floatWindow = remember { DravoVoFloatWindow(DravoVoViewWrap(true, "all_round")) }
    // Adds the window once, after first composition, and not again on recomposition.
    LaunchedEffect(key1 = Unit) { floatWindow.addToWindow() }
    // The window is disposed on the lifecycle's destroy event and when this call leaves
    // composition.
    observeLifecycleEvents(onDestroy = { floatWindow.dispose() }, onDispose = { floatWindow.dispose() })

    // The full-size parent lets `BottomCenter` place the tap target relative to the whole
    // available area.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Empty tap area near the bottom that confirms the guide
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .throttleClicksIfEnabled()
                .padding(bottom = 40.dp)
                .noIndicationClickable {
                    // The clickable is applied after the 40dp bottom padding and before the size,
                    // so the touch target is the 240x40 box raised 40dp above the bottom edge, and
                    // the padding strip under it does not respond.
                    dismiss(true)
                }
                .size(240.dp, 40.dp)
        ) { }
    }
}

/**
 * A standalone bottom sheet whose dismiss path reports `false` and whose button reports `true`.
 */
@Composable
fun PlayStyleGuideDialog(
    dismiss: (Boolean) -> Unit
) {
    LaunchedEffect(Unit) {
        // The event is logged under the shared `win_show` name, with the `act` parameter telling
        // this dialog apart.
        AnalyticsEvents.logEvent("win_show", "act" to "PLSK")
    }
    AnimBottomDialog(
        bottomPadding = 19.dp,
        horizontalAlignment = Alignment.CenterHorizontally,
        onDismiss = { dismiss(false) }
    ) {
        // `FillWidth` scales the image height to match the available width after 25dp of padding
        // on each side, so its height follows the screen width.
        Image(
            painter = painterResource(id = R.drawable.icon_playpage_style_guide),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = stringResource(id = R.string.playpage_style_guide_title),
            modifier = Modifier
                .padding(top = 20.dp, bottom = 30.dp)
                .padding(horizontal = 16.dp),
            color = appColors().primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserratFamily,
            textAlign = TextAlign.Center
        )

        // Tapping the fixed 240x40 button confirms with `true`; dismissing the sheet in any other
        // way reports `false` through `onDismiss`.
        CommonButton(
            modifier = Modifier.size(240.dp, 40.dp),
            text = stringResource(id = R.string.playpage_style_guide_btn),
            onClick = { dismiss(true) },
        )
    }
}
