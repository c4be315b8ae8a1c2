package app.immersive

import androidx.compose.runtime.mutableStateOf

/** The now-playing page's screen modes: immersive (controls hidden) and locked. */
object PlayerScreenState {
    private val immersive = mutableStateOf(false)
    private val locked = mutableStateOf(false)

    fun isImmersive(): Boolean = immersive.value

    fun setImmersive(value: Boolean) {
        immersive.value = value
    }

    fun isLocked(): Boolean = locked.value

    fun setLocked(value: Boolean) {
        locked.value = value
    }
}
