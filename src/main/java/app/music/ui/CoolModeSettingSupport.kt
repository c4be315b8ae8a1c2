package app.music.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.dravovo.DravoVoController
import app.dravovo.InterstitialAdPolicy
import app.ui.widget.SingleChoiceItem
import app.util.ActivityTracker
import app.util.DeviceSettings
import kotlinx.coroutines.flow.MutableStateFlow

// The names CoolModeSettingPage (the personalise hub's Cool-mode tab) reads, over what CoolModeViewModel holds.

/** The model being previewed (a locked one waiting for its unlock), if any. */
val CoolModeViewModel.currentItem: SingleChoiceItem? get() = selectedInfo

/** The selected model's edit sheet is open. */
val CoolModeViewModel.isLoading: Boolean get() = loading.value

/** The floating cool-mode window is shown. */
val CoolModeViewModel.coolModeShowing: MutableState<Boolean> get() = enabled

/** Music is playing (the preview renders only while it is paused). */
val CoolModeViewModel.musicPlaying: MutableState<Boolean> get() = styleState

/** The model list's ads are being refreshed. */
val CoolModeViewModel.refreshing: MutableState<Boolean> get() = adLoading

/** The shown model changed ("not_selected" when the window was closed). */
fun CoolModeViewModel.onCoolModeChanged(id: String) {
    selectedId = id
}

/**
 * Applies [item] (or turns the effect off when [enable] is false) and calls [onApplied] once it is applied; a
 * locked model only starts its preview and waits for the unlock.
 */
fun CoolModeViewModel.applyItem(item: SingleChoiceItem, enable: Boolean, onApplied: () -> Unit) {
    applyDravoVo(item, enable)
    if (!(pendingConfirm && selectedInfo == item)) onApplied()
}

/** The model list's native ads. */
val CoolModeViewModel.adHelper: CoolModeAds get() = CoolModeAds(this)

class CoolModeAds(private val viewModel: CoolModeViewModel) {
    val loader: CoolModeAds get() = this

    /** Marks the list's ad items for a fresh load and puts them back, so the grid reloads them. */
    fun reload() {
        val items = viewModel.adList.toList()
        if (items.none { it.isAd }) return
        items.filter { it.isAd }.forEach { it.refreshAd = true }
        viewModel.adList.clear()
        viewModel.adList.addAll(items)
    }
}

/** A model's key, as the page names it. */
val SingleChoiceItem.id: String get() = key

/** The analytics name of a cool-mode model. */
object DravoVoTypes {
    fun typeOf(id: String): String = InterstitialAdPolicy.getDisplayName(id)
}

/** The app's foreground state (-1 before the first start, 1 foreground, 0 background). */
fun ActivityTracker.getTracker(): MutableStateFlow<Int> = tracker

/** Opens the system's draw-over-other-apps setting; [launch] asks again. */
class OverlayPermissionLauncher(private val start: () -> Unit) {
    fun launch() = start()
}

/**
 * The draw-over-other-apps permission, asked through the system's setting page: [onGranted] runs when the user
 * comes back with the permission given. [from] names the asking feature; with [autoLaunch] the page opens at once.
 */
@Composable
fun rememberPermissionLauncher(from: String, onGranted: () -> Unit, autoLaunch: Boolean = false): OverlayPermissionLauncher {
    val context = LocalContext.current
    val granted = rememberUpdatedState(onGranted)
    val result = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (DeviceSettings.hasOverlayPermission()) granted.value()
    }
    val launcher = remember(from) {
        OverlayPermissionLauncher {
            if (DeviceSettings.hasOverlayPermission()) {
                granted.value()
            } else {
                result.launch(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                )
            }
        }
    }
    if (autoLaunch) LaunchedEffect(launcher) { launcher.launch() }
    return launcher
}

/**
 * The same settings-page launcher in the form the exit dialog (RootPageStateKt's ExitAdDialog) builds it:
 * [onResult] runs when the user comes back — whatever the answer when [onAnyResult], else only with the
 * permission given ([onDenied] then runs without it).
 */
@Composable
fun rememberPermissionLauncher(
    from: String,
    onResult: () -> Unit,
    onDenied: (() -> Unit)?,
    onAnyResult: Boolean,
): OverlayPermissionLauncher {
    val context = LocalContext.current
    val callbacks = rememberUpdatedState(onResult to onDenied)
    val result = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (onAnyResult || DeviceSettings.hasOverlayPermission()) callbacks.value.first()
        else callbacks.value.second?.invoke()
    }
    return remember(from) {
        OverlayPermissionLauncher {
            result.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
        }
    }
}

/**
 * The full-screen preview of a model is open (the page's resume with a model waiting) or not (its pause);
 * the controller keeps the window's visibility by it, as CoolModeViewModel.onTabSelected sets it.
 */
fun DravoVoController.setPlayList(open: Boolean) {
    isFullScreenOpen = open
}
