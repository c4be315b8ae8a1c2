package app.dialog

import androidx.compose.runtime.mutableStateOf

/** Whether the "rate this app" dialog of the app's start is up. */
val startAppScoreDialogVisible = mutableStateOf(false)

fun setStartAppScoreDialogVisible(visible: Boolean) {
    startAppScoreDialogVisible.value = visible
}
