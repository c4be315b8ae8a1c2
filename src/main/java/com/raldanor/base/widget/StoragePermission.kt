/*
 * Builds the Compose screens and helpers that ask the user for media read permission. The
 * permission depends on the SDK level: READ_MEDIA_AUDIO or READ_MEDIA_VIDEO on Android 13 and
 * later, WRITE_EXTERNAL_STORAGE before that. rememberStoragePermissionState creates a
 * StoragePermissionState and registers two activity-result launchers. Both launcher callbacks
 * refresh the status, log a success or fail analytics event, and pass the grant to onResult. The
 * launchers are wrapped in a PermissionRequester that is set on the state only while it is
 * composed. A lifecycle observer re-reads the status on resume, while the layout and dialog only
 * draw the prompt and forward clicks to the caller.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.raldanor.base.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.util.AnalyticsEvents
import app.context.AppContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import app.compose.AnimBottomDialog
import app.compose.VerticalSpacer
import app.compose.CommonButton
import app.compose.dpToPx
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.theme.AppTypography
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDrawables

/**
 * Shows a full-screen, centred prompt: a banner with a logo over it, a message, and a button that
 * calls onSetClick.
 */
@Composable
private fun defaultStoragePermissionLayout(
    isVideo: Boolean = false,
    onSetClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shrinks the banner on screens narrower than the 840px design width, never enlarges it
            val scale = remember {
                ((ScreenUtils.getScreenWidth() - dpToPx(100)) * 1f / 840).coerceAtMost(1f)
            }
            Box {
                Image(
                    painter = painterResource(id = R.drawable.icon_permission_layout_banner),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 35.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // The logo is sized from the scale computed above. For example, if the screen
                // width minus dpToPx(100) is 630px, the scale is 630/840 = 0.75, giving a top
                // padding of 11.25dp. The logo scale is clamped up to 0.85, so it shrinks less
                // than the banner. Because remember has no key, the scale is computed only once
                // while this composable stays composed.
                Image(
                    painter = painterResource(id = R.drawable.icon_permission_layout_banner_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = (15 * scale).dp)
                        .scale(scale.coerceAtLeast(0.85f))
                )
            }
            // On Android 13 and later the message names the media kind, video or audio, that
            // matches the permission asked for. Older versions show one general message whatever
            // isVideo is.
            val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                stringResource(id = if (isVideo) R.string.allow_photos_and_videos_permission else R.string.allow_music_and_audio_permission)
            } else {
                stringResource(id = R.string.enjoy_the_music_journey)
            }
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 46.dp)
                    .padding(vertical = 24.dp)
                    .fillMaxWidth(),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = AppTypography.montserratFamily,
                textAlign = TextAlign.Center,
            )
            // The button has a fixed 128x40dp size and passes the caller's callback through
            // unchanged.
            CommonButton(
                modifier = Modifier.size(128.dp, 40.dp),
                text = stringResource(id = R.string.set),
                fontSize = 14.sp,
                onClick = onSetClick,
            )
        }
    }
}

/**
 * Public entry point that delegates straight to the default layout with the same arguments.
 */
@Composable
fun storagePermissionLayout(
    isVideo: Boolean = false,
    onSetClick: () -> Unit,
) {
    defaultStoragePermissionLayout(isVideo, onSetClick)
}

/**
 * Shows a bottom dialog with an image, a message from textRes and an Allow button. The Allow
 * lambda only calls onAllowClick, so closing the dialog is left to the caller or to
 * AnimBottomDialog through onDismiss.
 */
@Composable
fun storagePermissionDialog(
    textRes: Int = R.string.cannot_be_played,
    onDismiss: () -> Unit,
    onAllowClick: () -> Unit,
) {
    AnimBottomDialog(
        cornerRadius = 24.dp,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerticalSpacer(26.dp)
                // The image comes from the current theme's drawables. It has a fixed 200x100dp
                // size, and its 16dp start padding moves it slightly right of centre.
                Image(
                    contentDescription = null,
                    painter = painterResource(id = appDrawables().permissionDialogImage),
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .width(200.dp)
                        .height(100.dp)
                )
                VerticalSpacer(8.dp)
                Text(
                    text = stringResource(id = textRes),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    color = appColors().textPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(27.dp)
                CommonButton(
                    modifier = Modifier
                        .padding(horizontal = 60.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    text = stringResource(id = R.string.allow)
                ) {
                    onAllowClick()
                }
            }
        },
        onDismiss = onDismiss
    )
}

/**
 * Checks the grant at the moment of the call, using the app-wide context, so it can run outside
 * composition. The result is not observed, so it does not update when the grant changes.
 */
fun hasAudioPermission() =
    AppContext.getContext().isPermissionGranted(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
    )

/**
 * Before Android 13 this checks the same permission as hasAudioPermission, so there both functions
 * always return the same answer.
 */
fun hasVideoPermission() =
    AppContext.getContext().isPermissionGranted(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
    )

@Composable
fun rememberStoragePermissionState(
    permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    },
    hasPermissionState: MutableState<Boolean> = mutableStateOf(false),
    onResult: (Boolean) -> Unit = {}
): PermissionState {
    val context = LocalContext.current
    // Built once from the permission and context of the first composition.
    val permissionState = remember { StoragePermissionState(permission, context) }
    // Re-reads the status on resume, so a grant made outside the app, while this screen was
    // paused, is picked up.
    permissionLifecycleCheckerEffect(permissionState)

    // Its ActivityResult is ignored. The status is re-read from the system instead, because
    // launching an activity gives no grant result of its own.
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        permissionState.refreshPermissionStatus()
        val eventName = if (permissionState.status.isGranted) "media_per_success" else "media_per_fail"
        AnalyticsEvents.logEvent(eventName)
        onResult(permissionState.status.isGranted)
    }

    // The granted Boolean from the system dialog is also ignored in favour of
    // refreshPermissionStatus. This keeps both launchers reporting the same way to analytics and
    // onResult.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { _ ->
            permissionState.refreshPermissionStatus()
            val eventName = if (permissionState.status.isGranted) "media_per_success" else "media_per_fail"
            AnalyticsEvents.logEvent(eventName)
            onResult(permissionState.status.isGranted)
        }
    // Keyed only on permissionState, so the requester is rebuilt only when that object changes. It
    // is cleared on dispose so the state no longer holds launchers from a composition that has
    // left.
    DisposableEffect(permissionState) {
        permissionState.requester =
            PermissionRequester(hasPermissionState, launcher, permission, activityResultLauncher, context)
        onDispose { permissionState.requester = null }
    }
    return permissionState
}

/**
 * Triggers a refresh when lifecycleEvent fires, ON_RESUME by default. States that are already
 * Granted are skipped, so each resume costs a check only while permission is still missing.
 */
@Composable
fun permissionLifecycleCheckerEffect(
    permissionState: StoragePermissionState,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    val eventHandler = remember(permissionState) {
        LifecycleEventObserver { _, event ->
            if (event == lifecycleEvent && permissionState.status != PermissionStatus.Granted) {
                // On Lifecycle event invalidate permission.
                permissionState.refreshPermissionStatus()
            }
        }
    }

    // If `lifecycleOwner` change, dispose and reset the effect
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    // The observer is attached when the effect enters and detached on dispose, so a removed screen
    // keeps no observer on the lifecycle.
    DisposableEffect(lifecycleOwner, eventHandler) {
        lifecycleOwner.addObserver(eventHandler)
        onDispose { lifecycleOwner.removeObserver(eventHandler) }
    }
}

/**
 * Returns true only for PERMISSION_GRANTED; every other result from checkSelfPermission, including
 * denied, gives false.
 */
fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
