package com.raldanor.musicplayer.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * A class that implements the [FlowCollector] interface to collect the refresh trigger values and update the recommendation view model accordingly.
 */
internal class RefreshTriggerCollector(private val model: RecommendViewModel) : FlowCollector<Pair<Number, Any?>> {
    /**
     * Handles a refresh trigger value and calls the matching view model method.
     *
     * @param value The refresh trigger value as a pair of number and any type of data.
     */
    override suspend fun emit(value: Pair<Number, Any?>) {
        // Check the refresh type from the value
        when(value.first.toInt()) {
            // Types 5 and 6 only reload the most played playlist
            5,
            6 -> {
                // toInt() truncates, so a trigger of 5.5 or 6.9 also lands here.
                model.fetchPlaylistForMostPlayData()
            }
            // Otherwise, refresh the data
            else -> {
                // All other types run a full refresh, and the second value is never read.
                model.refreshData()
            }
        }
    }
}
