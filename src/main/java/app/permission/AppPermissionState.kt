package app.permission

import android.content.Context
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
import androidx.compose.material3.Text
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
import androidx.lifecycle.LifecycleObserver
import app.compose.AnimBottomDialog
import app.compose.CommonButton as AppButton
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.context.AppContext
import app.theme.AppTypography
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDrawables
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R

/*
 * rememberAppPermissionState and its refresh effect, moved here from PermissionScreens.kt: the
 * decompiled twin of rememberStoragePermissionState (com/raldanor/base/widget/StoragePermission.kt,
 * which the app calls and builds). Nothing calls this copy, and its pieces (PermissionState and
 * its callbacks and effects in this folder) disagree in names and types, so it stays out of the
 * build.
 */

@Composable
fun PermissionRefreshEffect(
    permissionState: PermissionState,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    // Only permissionState keys this, so a different lifecycleEvent passed later keeps the
    // observer built with the first one.
    val observer: LifecycleObserver = remember(permissionState) {
        PermissionLifecycleObserver(lifecycleEvent, permissionState)
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Re-keyed on both lifecycle and observer, so a new owner or observer first removes the old
    // registration in onDispose, and each observer is added only once.
    DisposableEffect(lifecycle, observer) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
@Composable
fun rememberAppPermissionState(
    permission: String = if (Build.VERSION.SDK_INT >= 33) {
        "android.permission.READ_MEDIA_AUDIO"
    } else {
        "android.permission.WRITE_EXTERNAL_STORAGE"
    },
    flagState: MutableState<Boolean> = mutableStateOf(false),
    onResult: (Boolean) -> Unit = {}
): PermissionState {
    val context = LocalContext.current
    // Created once with the first permission and context. Later changes to either are not picked
    // up.
    val permissionState = remember { PermissionState(permission, context) }
    PermissionRefreshEffect(permissionState)
    // The callback is rebuilt only when onResult changes, so the launcher always reports to the
    // current listener.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember(onResult) { PermissionRequestCallback(permissionState, onResult) }
    )
    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        remember(onResult) { ActivityReturnCallback(permissionState, onResult) }
    )
    // Keyed on permissionState alone. The effect built on a later composition is ignored until the
    // state object changes, so it keeps the launchers and flagState captured at that time.
    DisposableEffect(
        permissionState,
        PermissionLauncherEffect(permissionState, flagState, activityLauncher, permission, permissionLauncher, context)
    )
    return permissionState
}
