/*
 * Collects list view states to drive the swipe-to-refresh spinner: each emission sets the
 * refreshing flag and reapplies the theme accent colour.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.ui.graphics.toArgb
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.flow.FlowCollector
import data.ListViewState
import theme.ThemeColors

class RefreshStateCollector(
    private val layout: SwipeRefreshLayout,
    private val colors: ThemeColors,
) : FlowCollector<ListViewState> {
    override suspend fun emit(value: ListViewState) {
        layout.isRefreshing = value.refreshing
        // toArgb turns the Compose colour into the packed int the Android view expects.
        layout.setColorSchemeColors(colors.accent.toArgb())
    }
}
