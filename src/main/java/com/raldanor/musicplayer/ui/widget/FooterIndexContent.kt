/*
 * Composable content that calls songListHideLayout with the current index, recomposing whenever
 * that state changes.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class FooterIndexContent(
    private val index: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        songListHideLayout(index.value)
    }
}
