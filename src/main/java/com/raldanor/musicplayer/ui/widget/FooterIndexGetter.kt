/*
 * Supplier that reads the current footer index from shared Compose state on each call.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState

class FooterIndexGetter(private val index: MutableState<Int>) : () -> Int {
    override fun invoke(): Int {
        return index.value
    }
}
