package mirivo

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState

internal suspend fun PressGestureScope.PressRippleCoroutine(
    onClick: () -> Unit,
    buttonPressed: MutableState<Boolean>
) {
    // The pressed state is cleared before onClick, so the animation returns even if onClick leaves
    // the screen.
    buttonPressed.value = true
    val released = tryAwaitRelease()
    buttonPressed.value = false
    // Runs only when the press ends with a release, not when it is cancelled.
    if (released) onClick()
}
