package com.raldanor.musicplayer.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Null or empty list changes are ignored, and an empty inputText turns the repeated search into a
 * no-op.
 */
class ListChangeCollector(private val model: SearchLocalViewModel): FlowCollector<List<Any>?> {
    override suspend fun emit(value: List<Any>?) {
        // Repeat the current search without the loading state when a non-empty list arrives
        if (value.isNullOrEmpty().not()) {
            model.searchData(model.inputText, false)
        }
    }

}
