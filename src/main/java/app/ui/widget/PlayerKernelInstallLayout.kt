/*
 * Drives a player-kernel install screen from view-model state. A one-time effect registers the
 * view model as a DynamicFeatureManager listener, starts the install and may request the kernel
 * download. Composition then chooses among a failure toast that exits, a progress dialog, and a
 * no-network dialog. Nothing is shown while loading is true.
 */
package app.ui.widget

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.res.stringResource
import app.ui.widget.stringResourceWithArgs
import app.compose.MessageDialog
import app.compose.getLocalizedString
import app.compose.showTextDialog
import app.context.AppContext
import app.dallezo.rememberKeyedViewModel
import app.ui.widget.KernelInstallColors
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import dorrerix.DynamicFeatureManager
import kotlinx.coroutines.launch

@Composable
fun PlayerKernelInstallLayout(
    from: String = "",
    viewModel: PlayerKernelInstallViewModel = viewModel(
        viewModelStoreOwner = rememberKeyedViewModel(
            LocalLifecycleOwner.hashCode().toString() + "_" + PlayerKernelInstallViewModel::class.java.name,
            true
        )
    ),
    onExit: () -> Unit,
) {
    // A LaunchedEffect keyed on Unit runs once each time this enters composition.
    LaunchedEffect(Unit) {
        if (viewModel.loading.value.not()) {
            // Register once for kernel install updates, then start the install
            if (!DynamicFeatureManager.listeners().contains(viewModel)) {
                // The contains check stops a repeated entry into composition from registering the
                // same listener twice.
                DynamicFeatureManager.listeners().add(viewModel)
            }
            // The install runs in the view model's scope, so leaving this composable does not
            // cancel it.
            viewModel.viewModelScope.launch {
                viewModel.playerInstall(from)
            }
            // The download is requested only if playerAvailable is already true at this point,
            // right after the install was launched.
            if (viewModel.playerAvailable.value) {
                DynamicFeatureManager.downloadKernelIfMissing(from)
            }
        }
    }
    // Reading these state values here makes the layout recompose when loading, message or progress
    // change.
    if (viewModel.loading.value.not()) {
        // A non-empty message takes precedence over the other states. The message is appended to
        // the localized failure text, then the screen exits.
        if (viewModel.message.value.isNotEmpty()) {
            LaunchedEffect(Unit) {
                toast(
                    R.string.download_failed.getLocalizedString() + ", " + viewModel.message.value,
                    true
                )
                onExit()
            }
        } else {
            if (viewModel.playerAvailable.value) {
                LaunchedEffect(Unit) {
                    AnalyticsEvents.trackPageEvent("loading_show", page = from)
                }
                // The progress dialog cannot be cancelled, and its text is rebuilt from progress
                // on every recomposition.
                MessageDialog(
                    cancelable = false,
                    color = KernelInstallColors.loadingDialog,
                    text = stringResourceWithArgs(
                        R.string.kernel_loading,
                        arrayOf(viewModel.progress.intValue.toString())
                    ),
                    onClose = {
                        onExit()
                    }
                )
            } else {
                // This branch is reached when nothing failed and the player is not available.
                LaunchedEffect(Unit) {
                    AnalyticsEvents.trackPageEvent("net_win_show", page = from)
                }
                showTextDialog(
                    stringResource(R.string.prompt),
                    stringResource(R.string.download_zhuanbo),
                    stringResource(R.string.none_network_setting),
                    stringResource(R.string.network_switch),
                    cancelable = false,
                    canceledOnTouchOutside = false,
                    onClose = KernelInstallToggleAction,
                    onAction = {
                        if (it) {
                            AnalyticsEvents.trackPageEvent("net_win_click", page = from)
                            // runCatching swallows any failure to open settings, and in that case
                            // the dialog stays up.
                            runCatching {
                                AppContext.getAppContext().startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS).apply {
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                            }
                        } else {
                            AnalyticsEvents.trackPageEvent("net_win_close", page = from)
                            onExit()
                        }
                    }
                )
            }
        }
    }
}
