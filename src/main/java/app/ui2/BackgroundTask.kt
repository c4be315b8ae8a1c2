package app.ui2

import app.compose.getLocalizedString
import app.compose.ServiceLocator.getService as getVisualizerService
import app.util.toast
import com.kochava.tracker.session.internal.SessionManager
import subscribe.SubscribeViewModel

/**
 * Runs one of two jobs chosen by taskType. Type 0 passes param1 and param2 to SessionManager.b.
 * Any other type treats param1 as a SubscribeViewModel and param2 as a success flag to end its
 * loading state.
 */
class BackgroundTask(
    @JvmField val taskType: Int,
    @JvmField val param1: Any?,
    @JvmField val param2: Boolean
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val sessions = param1 as List<Nothing>?
                val atomic = param2
                SessionManager.b(sessions, atomic)
            }
            else -> {
                // Any non-zero taskType requires param1 to be a SubscribeViewModel, or the cast
                // throws.
                @Suppress("UNCHECKED_CAST")
                val viewModel = param1 as SubscribeViewModel
                val success = param2
                viewModel.apply {
                    // Loading is cleared before either outcome, so the spinner stops on failure
                    // too.
                    val nextState = uiState.value.copy(showLoading = false)
                    uiState.value = nextState
                    if (success) {
                        toast(getLocalizedString(app.R.string.vip同步成功跟新状态), true)
                        // onSuccess runs only on success and is skipped when it is null.
                        onSuccess?.invoke()
                    } else {
                        toast(getLocalizedString(app.R.string.第三方同步vip失败), true)
                    }
                    // Runs on both outcomes and is skipped when no service is registered.
                    getVisualizerService()?.apply {
                        visualizerAllRoundToggle(null)
                    }
                }
            }
        }
    }
}
