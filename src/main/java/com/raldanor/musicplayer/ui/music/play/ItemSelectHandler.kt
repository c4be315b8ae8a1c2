/*
 * Provides a no-op callback that takes a selection flag and a CoolModeItemInfo.
 */
package com.raldanor.musicplayer.ui.music.play

import rh.CoolModeItemInfo

internal object ItemSelectHandler : (Boolean, CoolModeItemInfo) -> Unit {
    override fun invoke(selected: Boolean, item: CoolModeItemInfo) {
        // Intentionally does nothing
    }
}
