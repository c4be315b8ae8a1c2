package mascot.dialog

import app.intent2.PlayerUiState

/**
 * 隐藏提示的操作
 */
internal val HideTipsAction: () -> Unit = {
    PlayerUiState.isRated.value = false
}
