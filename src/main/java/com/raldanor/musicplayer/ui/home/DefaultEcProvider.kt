/*
 * Acts as a function that builds and returns a new default BrowserConfig on each call.
 */
package com.raldanor.musicplayer.ui.home

import ec.BrowserConfig

class DefaultEcProvider : () -> BrowserConfig {
    override fun invoke(): BrowserConfig {
        return BrowserConfig()
    }
}
