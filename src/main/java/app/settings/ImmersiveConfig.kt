package app.settings

import app.config3.RamBlockConfig

/** Immersive mode of the now-playing page: off on devices the RAM config blocks. */
object ImmersiveConfig {
    fun isEnabled(): Boolean = !RamBlockConfig().isImmersiveBlocked()
}
