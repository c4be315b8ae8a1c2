/*
 * Supplier that reports whether a scroll is in progress, read from shared Compose state.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState

class ScrollInProgressGetter(private val state: MutableState<Boolean>) : () -> Boolean {
    override fun invoke(): Boolean {
        return state.value
    }
}
