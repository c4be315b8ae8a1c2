/*
 * Returns true when cool mode is not allowed. It is allowed at level 2 or lower once
 * recommendShown is set, or at level 3 or lower once entranceShown is set.
 */
package com.raldanor.musicplayer.ui.music.play

import config.CoolModeConfig
import coolmode.CoolModeState

object CoolModeCheck : () -> Boolean by {
    val state = CoolModeState()
    val config = CoolModeConfig
    var couldEnterCoolMode = false
    if (config.level() <= 2 && state.recommendShown.value) {
        couldEnterCoolMode = true
    }

    if (!couldEnterCoolMode && config.level() <= 3
        && state.entranceShown.value
    ) {
        couldEnterCoolMode = true
    }
    !couldEnterCoolMode
}
