/*
 * Acts as a function that builds and returns a new default HotSearchConfig on each call.
 */
package com.raldanor.musicplayer.ui.home

import uf.HotSearchConfig

class DefaultUfProvider : () -> HotSearchConfig {
    override fun invoke(): HotSearchConfig {
        return HotSearchConfig()
    }
}
