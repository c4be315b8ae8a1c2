/*
 * Compose UI for the cool mode entrance button and its permission prompts, plus a helper that runs
 * an action once a permission result arrives. The entrance seeds its bubble and guide hints from
 * AppPrefs on first composition and writes them back when tapped. It follows
 * DravoVoController.visibleState for its icon and hides while the MusicPlayViewModel guide dialog
 * shows. On the permission path, the launcher result goes to requestPermissionThen, which runs the
 * caller's action and sends "pre_agree_get". The dialogs send "pre_agree_show" when they enter
 * composition.
 */
package app.music.ui

import app.util.AnalyticsEvents
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import app.dallezo.AppPrefs
import app.dallezo.rememberViewModelStoreOwner
import app.dravovo.DravoVoController
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.compose.CommonButton
import app.compose.CenterDialog
import uikit.OnLifecycleEvent
import uikit.ShimmerBox
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import widget.CloseButton

@JvmField
var dialogShown = false

/**
 * The two flags in onDismiss tell the exit paths apart: a dismiss request gives (true, false), the
 * settings button gives (true, true) and the close button gives (false, true).
 */
@Composable
fun DravoVoAskPermissionDialog(onDismiss: (Boolean, Boolean) -> Unit) {
    // Keyed on Unit, so the event is sent once each time the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.sendEvent("pre_agree_show")
    }
    // The dialog colour is transparent, so only the rounded Column paints a card. That card starts
    // 52dp down, and the 114dp image at TopCenter overlaps its top by 62dp. The text's 84dp top
    // padding puts it at 52 + 84 = 136dp, below the image, and the close button's 52dp top padding
    // lines it up with the card's top edge.
    CenterDialog(
        onDismissRequest = { onDismiss(true, false) },
        colors = Color.Transparent,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 52.dp)
                    .background(appColors().dialogBackground, RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.lib_allow_over_apps),
                    modifier = Modifier.padding(top = 84.dp),
                    color = appColors().primaryText,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(24.dp)
                CommonButton(
                    text = stringResource(R.string.lib_go_to_settings),
                    contentPadding = PaddingValues(30.dp, 10.dp, 30.dp, 10.dp),
                    onClick = { onDismiss(true, true) }
                )
            }
            Image(
                painter = painterResource(R.drawable.icon_cool_model_ask_permission),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(250.dp, 114.dp)
            )
            CloseButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 52.dp),
                onClick = { onDismiss(false, true) }
            )
        }
    )
}

@Composable
fun BoxScope.DravoVoEntrance() {
    // Each of these states reads AppPrefs only on first composition, so later pref changes reach
    // them only through the writes in this composable.
    val showCoolModeEntranceBubble = remember {
        mutableStateOf(AppPrefs.showCoolModeEntranceBubble)
    }
    val showCoolModeGuide = remember { mutableStateOf(AppPrefs.showVisualizerAllRoundAnimal) }
    val openFullScreenComposeCoolModePage = remember {
        mutableStateOf(AppPrefs.isCoolModeOn())
    }
    // Collecting the LiveData as a flow keeps the icon in step with the controller while the
    // entrance is composed. The !! throws if a null value is posted.
    LaunchedEffect(Unit) {
        DravoVoController.visibleState.asFlow().collect {
            openFullScreenComposeCoolModePage.value = it!!
        }
    }

    val vm: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    // When the view model's guide dialog turns on, the guide is marked as seen in both prefs and
    // local state. This stops the shimmer and stars from coming back once that dialog closes.
    LaunchedEffect(vm.dialogState.showCoolModeGuide) {
        if (vm.dialogState.showCoolModeGuide) {
            AppPrefs.showVisualizerAllRoundAnimal = false
            showCoolModeGuide.value = false
        }
    }
    // The entrance is left out of composition while the guide dialog is showing.
    if (!vm.dialogState.showCoolModeGuide) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(if (showCoolModeEntranceBubble.value) 38.dp else 28.dp)
        ) {
            Box(
                modifier = Modifier
                    .clipToBounds()
                    .size(28.dp, 28.dp)
                    .rippleClickable(20.dp, false) {
                        AnalyticsEvents.sendEvent("click", subContent = vm.extraTitle)
                        showCoolModeGuide.value = false
                        AppPrefs.showVisualizerAllRoundAnimal = false
                        showCoolModeEntranceBubble.value = false
                        AppPrefs.showCoolModeEntranceBubble = false
                        vm.pushUiRequest(UiRequest.ShowCoolModeSettingPage(true))
                    }
                    .align(Alignment.Center),
                contentAlignment = Alignment.Center
            ) {
                // The icon drawable switches between the in-use and not-in-use versions, following
                // the controller's visibility.
                Image(
                    painter = painterResource(
                        if (openFullScreenComposeCoolModePage.value) R.drawable.icon_visualizer_all_round_entrance_use
                        else R.drawable.icon_visualizer_all_round_entrance_unuse
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // With an 800ms sweep after a 500ms delay and Restart mode, the shimmer crosses
                // the icon once every 1.3s.
                if (showCoolModeGuide.value) {
                    ShimmerBox(
                        Modifier
                            .size(22.dp, 18.dp)
                            .clip(RoundedCornerShape(2.dp)),
                        listOf(
                            Color.White.copy(alpha = 0f),
                            Color.White.copy(alpha = 0.75f),
                            Color.White.copy(alpha = 0f)
                        ),
                        20.dp,
                        infiniteRepeatable(
                            tween(durationMillis = 800, delayMillis = 500, easing = FastOutLinearInEasing),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                }
            }
            if (showCoolModeEntranceBubble.value) {
                Image(
                    painter = painterResource(R.drawable.icon_music_cool_mode_entrance_bubble),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
            if (showCoolModeGuide.value) {
                // The Animatable is remembered inside the if, so it is recreated at 1f each time
                // the guide appears again.
                val starAnimation = remember { Animatable(1f) }
                // Pulses the stars between fully shown and hidden
                LaunchedEffect(showCoolModeGuide.value) {
                    // The target is value - 1f, which is 0f from the start of 1f. With Reverse,
                    // the value runs 1 to 0 and back, 1200ms each way, so a full cycle takes 2.4s.
                    starAnimation.animateTo(
                        starAnimation.value - 1f,
                        infiniteRepeatable(
                            tween(durationMillis = 1200, easing = LinearEasing),
                            repeatMode = RepeatMode.Reverse
                        )
                    )
                }
                Image(
                    painter = painterResource(R.drawable.icon_visualizer_all_round_star),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 1.dp, end = 10.dp)
                        .size(7.dp)
                        .align(Alignment.TopEnd)
                        .graphicsLayer {
                            // Reading the value inside the graphicsLayer block applies scale and
                            // alpha in the layer phase without recomposing. Both stars read the
                            // same Animatable, so they pulse in step.
                            scaleX = starAnimation.value
                            scaleY = starAnimation.value
                            alpha = starAnimation.value
                        }
                )
                Image(
                    painter = painterResource(R.drawable.icon_visualizer_all_round_star),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 3.dp, end = 4.dp)
                        .size(10.dp)
                        .align(Alignment.TopEnd)
                        .graphicsLayer {
                            scaleX = starAnimation.value
                            scaleY = starAnimation.value
                            alpha = starAnimation.value
                        }
                )
            }
        }
    }
}

/**
 * The dialog draws only a close button. onDismiss gets true when the screen resumes, and false
 * from the close button or a dismiss request.
 */
@Composable
fun AllRoundPermissionDialog(
    entry: String = "all_round",
    onDismiss: (Boolean) -> Unit,
) {
    LaunchedEffect(Unit) {
        AnalyticsEvents.sendEvent("pre_agree_show")
    }
    val scope = rememberCoroutineScope()
    var job = remember<Job?> { null }
    // On each resume callback, the previous job is cancelled and onDismiss(true) is launched in
    // the composition's scope. That scope is cancelled if the dialog leaves composition first.
    OnLifecycleEvent(onResume = {
        job?.cancel()
        job = scope.launch { onDismiss(true) }
    })
    // Because dismissOnClickOutside is false, taps outside the card do not call onDismiss(false).
    CenterDialog(
        onDismissRequest = { onDismiss(false) },
        colors = Color.Transparent,
        dismissOnClickOutside = false,
        content = {
            CloseButton(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = { onDismiss(false) }
            )
        }
    )
}

/**
 * On supported devices, action runs only if permissionState is true. On other devices, action
 * always runs, whatever permissionState is. In both cases "pre_agree_get" is sent with pageName.
 */
fun requestPermissionThen(
    pageName: String?,
    permissionState: Boolean,
    action: () -> Unit,
) {
    if (DravoVoController.deviceState().isSupported) {
        // MainScope dispatches on Dispatchers.Main, so action runs in a later main-thread
        // dispatch. That is after this function returns and after the event below has been sent.
        MainScope().launch {
            if (permissionState) action()
        }
    } else {
        // The branch for unsupported devices stores 2 in prefs and runs action right away, on the
        // caller's thread.
        AppPrefs.openDravoVoDrawOverState = 2
        action()
    }
    AnalyticsEvents.sendEvent(eventKey = "pre_agree_get", subContent = pageName)
}

@Composable
fun rememberPermissionLauncher(
    isLocal: Boolean = false,
    name: String? = null,
    onPermissionChanged: () -> Unit = {},
    onPermissionDenied: () -> Unit = {},
): ManagedActivityResultLauncher<String, Boolean> {
    // The launcher is remembered across recompositions. Callers launch it with a permission name
    // and get back a Boolean grant result. On unsupported devices, a grant runs
    // onPermissionChanged synchronously inside this callback.
    return rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // granted is passed as permissionState, so on supported devices onPermissionChanged
            // runs after a grant. A denial skips the pre_agree_get event
            // entirely.
            requestPermissionThen(name, granted, onPermissionChanged)
        } else {
            // Only the denial callback runs here. requestPermissionThen is not called, so the
            // prefs value stays as it was.
            onPermissionDenied()
        }
    }
}
